/*
 * A folder row for the selector. It defaults to an unchecked ITEM, so a HEADER row must pass its
 * type.
 */
package net.wellavik.planner.ui.fragments.selectors.model

import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemType

data class FolderSelectorItem(
    override val type: SelectorItemType = SelectorItemType.ITEM,
    override val id: Int,
    override val name: String,
    override val isSelected: Boolean = false,
) : SelectableItem
