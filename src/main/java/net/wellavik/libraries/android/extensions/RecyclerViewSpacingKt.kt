/*
 * Adds gaps between the items of a horizontal list.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] pixels between the items of a horizontal list (none before the first). */
fun RecyclerView.setHorizontalSpacing(spacing: Int) {
    // Earlier decorations stay and RecyclerView sums their offsets, so calling this twice doubles
    // the gap.
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
        }
    })
}
