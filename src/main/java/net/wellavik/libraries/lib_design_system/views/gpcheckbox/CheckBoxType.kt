/*
 * Pairs each box shape with an integer code; fromValue returns null for any code without a match,
 * such as -1.
 */
package net.wellavik.libraries.lib_design_system.views.gpcheckbox

/**
 * Class representing the possible check box types
 */
enum class CheckBoxType(private val code: Int) {
    SQUARE(0),
    RADIO(1),
    ;

    companion object {
        fun fromValue(value: Int): CheckBoxType? {
            return values().find { it.getValue() == value }
        }
    }

    fun getValue(): Int {
        return this.code
    }
}
