/*
 * Builds two-state ColorStateLists for a SwitchCompat thumb and track from ColorRes colours. The
 * negated state_checked entry matches unchecked switches, and the first matching state set decides
 * the colour.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.ColorRes

fun SwitchCompat.thumbColorStates() = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(context, ColorRes.switchThumbChecked),
        ContextCompat.getColor(context, ColorRes.switchThumbUnchecked)
    )
)
fun SwitchCompat.trackColorStates() = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(context, ColorRes.switchTrackChecked),
        ContextCompat.getColor(context, ColorRes.switchTrackUnchecked)
    )
)
