/*
 * Extends the sticky-header linear layout manager in vertical, non-reversed orientation, with T
 * bound to an adapter that also implements StickyHeaders.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import com.jay.widget.StickyHeadersLinearLayoutManager

/*
 * Vertical scrolling can be switched off, and requests to scroll a child
 * rectangle into view are ignored.
 */
class CategoriesLinearLayoutManager<T>(
    context: Context,
) : StickyHeadersLinearLayoutManager<T>(context, RecyclerView.VERTICAL, false) where
        T : StickyHeaders,
        T : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // With @JvmField, Kotlin generates no setter, which would clash with the JVM signature of
    // setScrollEnabled below.
    @JvmField
    var scrollEnabled = true

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    // Both the flag and the base manager must allow vertical scrolling, so setting the flag to
    // false stops drags and flings from scrolling the list.
    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean,
    ): Boolean = false
}
