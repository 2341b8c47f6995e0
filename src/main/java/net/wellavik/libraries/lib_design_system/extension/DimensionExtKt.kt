/*
 * Converts dp to pixels with the system display density, rounding up. For example, 3 dp at density
 * 1.5 gives 4.5, which becomes 5 px.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.Resources
import kotlin.math.ceil

fun dpToPx(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
