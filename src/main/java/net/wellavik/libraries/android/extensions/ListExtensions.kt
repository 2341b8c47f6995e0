/*
 * RecyclerView helpers for a horizontal layout with gaps and for a search box that loses the
 * keyboard on scroll.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays the list out horizontally with [spacing] pixels between its rows. */
fun RecyclerView.createHorizontalLpx(spacing: Int) {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    // Existing decorations are removed first so that repeated calls do not add up gaps.
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With spacing 16, the first item gets 0 and each later one 16 on its left; an unknown
            // position (-1) gets none.
            if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing
        }
    })
}

/** Scrolling the list takes the keyboard away from [searchView], as a search screen does. */
fun RecyclerView.attachSearchView(searchView: EditText?) {
    if (searchView != null) hideKeyboardOnScroll(searchView)
}
