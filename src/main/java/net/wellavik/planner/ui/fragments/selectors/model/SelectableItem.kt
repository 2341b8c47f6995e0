/*
 * Contract for the rows SelectorItemsAdapter draws: type picks the row kind, name its text, and
 * isSelected its check.
 */
package net.wellavik.planner.ui.fragments.selectors.model

import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemType

/** A row of a selector: its id is handed back to the caller when picked. */
interface SelectableItem {
    val type: SelectorItemType
    val id: Int
    val name: String
    val isSelected: Boolean
}
