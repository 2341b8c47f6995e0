/*
 * Carries the contacts to import as guests, each with a required name and blank-default email and
 * phone, plus an optional event id.
 */
package net.wellavik.core.domain.guest.usecases.importguest

import androidx.annotation.Keep

@Keep
data class ImportGuestInput(
    val guests: List<ContactInfo>,
    val eventId: Int? = null
) {

    @Keep
    class ContactInfo(
        val name: String,
        val email: String = "",
        val phone: String = ""
    )
}
