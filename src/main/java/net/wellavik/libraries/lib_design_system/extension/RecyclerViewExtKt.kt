/*
 * Adds horizontal item spacing through one ItemDecoration. The first item gets startSpacing on its
 * left and spacing on its right, the last item gets endSpacing on its right, and every other item
 * gets spacing on its right.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addSpacingDecoration(startSpacing: Int, endSpacing: Int = startSpacing, spacing: Int) {
    // The decoration is added only when none exists, so repeated calls do not stack offsets. A
    // later call with different values has no effect.
    if (itemDecorationCount == 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemCount = adapter?.itemCount ?: 0
                val itemLastPosition = itemCount - 1
                val itemPosition = parent.getChildAdapterPosition(view)

                // With a single item, position 0 matches first, so endSpacing is not applied. A
                // view without an adapter position (-1) falls to else.
                when (itemPosition) {
                    0 -> {
                        outRect.left = startSpacing
                        outRect.right = spacing
                    }
                    itemLastPosition -> {
                        outRect.right = endSpacing
                    }
                    else -> outRect.right = spacing
                }
            }
        })
    }
}
