/*
 * Holds the guest being edited, whose vars the view model changes in place, and the rows offered
 * while a new guest's name is typed.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo

/**
 * The guest the form edits. A null [id] is a new guest; a [parentId] makes it a related guest of
 * that guest (picking a suggestion for it links that existing guest).
 */
data class FormInfoGuestEditable(
    var id: Int? = null,
    var name: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var groupId: Int? = null,
    var groupName: String? = null,
    var ageRange: Int? = null,
    var gender: Int? = null,
    var notes: String? = null,
    var isHotelNeed: Boolean = false,
    var parentId: Int? = null
) {
    val isRelatedGuest: Boolean get() = parentId != null

    enum class Gender(val value: Int) { WOMAN(1), MAN(2) }
}

/** A guest already on the list whose name matches what is typed. */
data class FormInfoGuestSuggestion(val id: Int, val name: String, val lastName: String? = null, val email: String? = null) {
    /**
     * Skips a null last name: name X with no last name gives "X", and with last name Y gives "X
     * Y".
     */
    override fun toString(): String = listOfNotNull(name, lastName).joinToString(" ")
}
