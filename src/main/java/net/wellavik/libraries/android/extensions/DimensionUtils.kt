/*
 * Converts dp to pixels; all three names reach the same top-level float conversion.
 */
package net.wellavik.libraries.android.extensions

object DimensionUtils {

    /** Density independent pixels to pixels, rounded up. */
    fun dpToPx(dp: Int): Int = net.wellavik.libraries.android.extensions.dpToPx(dp.toFloat())

    fun toPixels(dp: Int): Int = dpToPx(dp)

    fun dpToPixel(dp: Int): Int = dpToPx(dp)
}
