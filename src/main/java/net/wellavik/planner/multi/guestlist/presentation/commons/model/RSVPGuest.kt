/*
 * Picker row data; email is mutable, unlike the name fields.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import net.wellavik.planner.ui.views.basicinputform.InputEntity

/** A guest of the RSVP guest picker; [selected] is the picker's own choice. */
data class RSVPGuest(
    val id: Int,
    val name: String,
    val lastName: String? = null,
    var email: String? = null
) {
    /**
     * Declared in the body, so copy() resets it and equals ignores it.
     */
    @Transient
    var selected: Boolean = false

    /**
     * listOfNotNull drops a null lastName: ("Ann", null) gives "Ann", ("Ann", "Lee") gives "Ann
     * Lee".
     */
    fun fullName(): String = listOfNotNull(name, lastName).joinToString(" ")

    /** The email form edits this guest's email. */
    fun toEmailFormEntity(): InputEntity = InputEntity(id, email)
}
