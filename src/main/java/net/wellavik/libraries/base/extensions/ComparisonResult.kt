/*
 * Names three comparison outcomes and maps integers onto them.
 */
package net.wellavik.libraries.base.extensions

enum class ComparisonResult(value: Int) {
    MINOR(-1),
    EQUALS(0),
    MAJOR(1);

    companion object {

        /**
         * Anything except -1 or 0, even -3, yields MAJOR.
         */
        fun fromInt(value: Int) = when (value) {
            -1 -> MINOR
            0 -> EQUALS
            else -> MAJOR
        }
    }
}
