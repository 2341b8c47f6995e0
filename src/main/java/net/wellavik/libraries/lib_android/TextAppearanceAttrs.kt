/*
 * Holds the attribute id array to pass to obtainStyledAttributes and the constant indexes that
 * read each value back; each index must match its id's position in attributes.
 */
package net.wellavik.libraries.lib_android

/**
 * The text appearance attributes read from a style, with their indexes in [attributes]
 * (obtainStyledAttributes needs the ids in ascending order).
 */
object TextAppearanceAttrs {
    val attributes = intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.fontFamily)
    const val textSize = 0
    const val textColor = 1
    const val fontFamily = 2
}
