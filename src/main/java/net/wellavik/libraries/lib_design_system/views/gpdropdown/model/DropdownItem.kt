package net.wellavik.libraries.lib_design_system.views.gpdropdown.model

/**
 * The id is what DropdownAdapter compares against selectedId to decide which rows show the check
 * mark.
 */
class DropdownItem(val id: String, val name: String, icon: Icon? = null) {
    // Filled in from the constructor argument.
    var icon: Icon? = icon

    class Icon
}
