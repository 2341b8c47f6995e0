/*
 * Sets horizontal insets for a two-column grid whose header and footer span the full width without
 * insets. itemCount is fixed at construction and used to find the footer position. With spacing
 * 24, position 1 gets left 24 and right 12, and position 2 gets left 12 and right 24. That puts 24
 * px at the outer edges and 12 + 12 between the two columns.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(private val spacing: Int, private val itemCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)

        outRect.top = 0
        outRect.bottom = 0

        if (itemPosition == 0 || itemPosition == itemCount - 1) { // Header and footer positions
            outRect.left = 0
            outRect.right = 0
        } else {
            if (itemPosition % 2 == 1) {
                outRect.left = spacing
                outRect.right = spacing / 2
            } else {
                outRect.left = spacing / 2
                outRect.right = spacing
            }
        }
    }
}
