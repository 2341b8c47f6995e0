/*
 * Row kinds of a selector list, which SelectorItemsAdapter maps to its view types.
 */
package net.wellavik.planner.ui.fragments.selectors.adapter

/** HEADER is the "add new" row at the top of a selector; ITEM is a selectable row. */
enum class SelectorItemType {
    HEADER, ITEM
}
