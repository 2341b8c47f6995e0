/*
 * Response model for a user profile: a wrapper around one User record, which can carry avatar,
 * partner and venue sub-objects. Every nested property is nullable and defaults to null, so any
 * part can be missing from the data. The wrapper itself defaults to an empty User rather than
 * null.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UserProfileResponse(
    val user: User = User()
) {
    /**
     * Missing fields stay null rather than empty strings or zeros, so callers must check each one
     * before use.
     */
    class User(
        val id: Long? = null,
        val username: String? = null,
        val fullName: String? = null,
        val isUserMarried: Boolean? = null,
        val avatar: Avatar? = null,
        val role: String? = null,
        val aboutMe: String? = null,
        val weddingDate: Long? = null,
        val celebrationStartTime: String? = null,
        val celebrationEndTime: String? = null,
        val guestCount: Int? = null,
        val aboutMyWedding: String? = null,
        val phoneNumber: String? = null,
        val estimatedCost: String? = null,
        val countryId: Int? = null,
        val regionId: Int? = null,
        val regionName: String? = null,
        val cityId: Int? = null,
        val cityName: String? = null,
        val partner: Partner? = null,
        val venue: Venue? = null
    ) {
        /**
         * The same Avatar type is used for the user and the partner.
         */
        class Avatar(
            val colorHex: String? = null,
            val initial: String? = null,
            val image: String? = null
        )

        class Partner(
            val name: String? = null,
            val email: String? = null,
            val avatar: Avatar? = null
        )

        /**
         * Unlike the other classes, name, id and listed are var, so they can change after
         * construction.
         */
        class Venue(
            var name: String? = null,
            var id: Int? = null,
            var listed: Boolean? = null,
            val category: Category? = null
        ) {
            class Category(
                val id: Int? = null,
                val icon: String? = null,
                val description: String? = null,
                val url: String? = null,
                val toolsUrl: String? = null
            )
        }
    }
}
