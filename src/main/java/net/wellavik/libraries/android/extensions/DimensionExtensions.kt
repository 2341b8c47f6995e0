package net.wellavik.libraries.android.extensions

import android.content.res.Resources
import kotlin.math.ceil

/**
 * Converts density independent pixels to pixels
 *
 * @param dp density independent pixels value
 * @return pixels value
 */
fun dpToPx(dp: Float): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
