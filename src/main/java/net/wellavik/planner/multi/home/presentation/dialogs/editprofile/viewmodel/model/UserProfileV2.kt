/*
 * Holds the profile as the editor reads it, with every field optional and defaulting to null.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model

/** The profile as the editor reads it; the wedding date is in seconds, the times are "HH:mm". */
class UserProfileV2(val user: User? = null) {
    class User(
        val fullName: String? = null,
        val role: String? = null,
        val weddingDate: Long? = null,
        val celebrationStartTime: String? = null,
        val celebrationEndTime: String? = null,
        val guestCount: Int? = null,
        val partner: Partner? = null
    )

    /**
     * Only the partner's name is read, in fillForm.
     */
    class Partner(val name: String? = null)
}
