/*
 * Colour roles with integer codes. fromValue maps a code back to its role, and an unknown code
 * such as 4 gives null.
 */
package net.wellavik.libraries.lib_design_system.classes

enum class ColorRole(private val value: Int) {
    ACCENT(value = 0),
    PRIMARY(value = 1),
    SECONDARY(value = 2),
    SOCIAL(value = 3);

    companion object {
        fun fromValue(value: Int): ColorRole? = ColorRole.values().firstOrNull { it.value == value }
    }
}
