/*
 * Groups contacts under one header per uppercased first character of the full name, then flattens
 * the sorted headers and name-sorted contacts into a single list.
 */
package net.wellavik.planner.ui.extensions

import java.util.Locale
import net.wellavik.planner.ui.adapters.contactagenda.ContactListItem

fun List<ContactListItem.ContactItem>.groupContactsByInitial(): List<ContactListItem> {
    return this
        .groupBy { it.fullName().uppercase(Locale.ROOT).firstOrNull() }
        .map { (letter, contacts) ->
            val sorted = contacts.sortedBy { it.fullName() }
            sorted.forEach { it.drawSeparator = true }
            // Only a group's last contact skips its separator; groupBy never yields an empty
            // group, so last() has an element.
            sorted.last().drawSeparator = false
            ContactListItem.HeaderLetter(letter?.toString().orEmpty()) to sorted
        }
        .sortedBy { it.first.letter }
        .flatMap { listOf(it.first) + it.second }
}
