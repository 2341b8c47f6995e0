/*
 * Describes the kinds of entry a dropdown can hold as a closed set of five variants. Section and
 * KeylessSection bundle items with a selection callback, ClickAction carries a plain click, and
 * IndexSelection pairs an index with a selection that can change after construction.
 * MutableSection leaves every field nullable and settable.
 */
package net.wellavik.libraries.lib_design_system.views.gpdropdown

import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem

sealed class DropdownEntry {
    class Section(
        val key: String?,
        val title: String?,
        val items: List<DropdownItem>,
        val onItemSelected: (DropdownItem) -> Unit,
    ) : DropdownEntry()

    class ClickAction(val onClick: () -> Unit) : DropdownEntry()
    /**
     * selection is a var, so it can be set after construction, unlike the other fields.
     */
    class IndexSelection(
        val index: Int,
        var selection: Long? = null,
        val onSelected: (chosenIndex: Long) -> Unit,
    ) : DropdownEntry()

    class KeylessSection(
        val key: String? = null,
        val items: List<DropdownItem>,
        val onItemSelected: (DropdownItem) -> Unit,
    ) : DropdownEntry()

    /**
     * All four fields start null and are set one by one after construction.
     */
    class MutableSection() : DropdownEntry() {
        var key: String? = null
        var title: String? = null
        var items: List<DropdownItem>? = null
        var onItemSelected: ((DropdownItem) -> Unit)? = null
    }
}
