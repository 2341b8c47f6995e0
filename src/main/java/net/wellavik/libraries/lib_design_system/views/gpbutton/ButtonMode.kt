/*
 * Maps codes 0 and 1 to button sizes; any other code yields null.
 */
package net.wellavik.libraries.lib_design_system.views.gpbutton

enum class ButtonMode(val value: Int) {
    REGULAR(0),
    SMALL(1);

    companion object {
        fun fromValue(value: Int) = entries.find { it.value == value }
    }
}
