/*
 * Removes each tab's minimum width and side padding, spaces the tabs with margins and then
 * relayouts the tab strip.
 */
package net.wellavik.libraries.android.extensions

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.addTabSpacing() {
    context?.run {
        // 8dp in pixels, for example 24 at density 3.0.
        val tabStripMargin = (8 * resources.displayMetrics.density).toInt()

        this@addTabSpacing.getChildAt(0)?.let {
            (it as? ViewGroup)?.run {
                val tabCount = childCount
                for (i in 0 until tabCount) {
                    val tabView = getChildAt(i)
                    tabView.minimumWidth = 0
                    tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
                    val layoutParams = tabView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // The outer edges get no margin and each neighbour adds one, so adjacent
                        // tabs sit 16dp apart; a single tab takes the first branch.
                        when (i) {
                            0 -> layoutParams.setMargins(0, 0, tabStripMargin, 0)
                            tabCount - 1 -> layoutParams.setMargins(tabStripMargin, 0, 0, 0)
                            else -> layoutParams.setMargins(tabStripMargin, 0, tabStripMargin, 0)
                        }
                    }
                }

                requestLayout()
            }
        }
    }
}
