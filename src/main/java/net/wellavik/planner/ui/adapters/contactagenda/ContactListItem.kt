/*
 * Models the contact list's two row kinds: letter headings, and contacts that carry mutable
 * selection and separator flags.
 */
package net.wellavik.planner.ui.adapters.contactagenda

sealed interface ContactListItem {

    data class HeaderLetter(val letter: String) : ContactListItem

    abstract class ContactItem(
        var isSelected: Boolean = false,
        var drawSeparator: Boolean = true
    ) : ContactListItem {
        abstract fun fullName(): String
    }
}
