package net.wellavik.libraries.lib_design_system.views.gplink

/**
 * Enum class that specifies the available substyles of [GPLink]
 */
enum class LinkStyle(val value: Int) {

    /**
     * Shows a [GPLink] with normal style.
     */
    NORMAL(0),

    /**
     * Shows a [GPLink] with a destructive appearance.
     */
    DESTRUCTIVE(1);

    /**
     * Values match the integers of the gpLinkStyle attribute. Unknown integers yield null, so
     * callers choose their own default.
     */
    companion object {
        /**
         * Returns the style associated with the specified value.
         *
         * @param value The value to be used to identify the style.
         *
         * @return The style that matches the specified value, or `null` if there is no match.
         */
        fun fromValue(value: Int) = values().firstOrNull { it.value == value }

    }


}
