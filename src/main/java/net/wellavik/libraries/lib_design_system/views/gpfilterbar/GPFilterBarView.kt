/*
 * A horizontal RecyclerView of GPFilterBarItem chips with a leading inset and gaps between items.
 * It owns one GPFilterBarAdapter, created lazily on first access; submitItems hands new lists to
 * it, and each selection is forwarded to onItemSelected as it stands when the selection happens.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.extension.addSpacingDecoration
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarAdapter
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem

class GPFilterBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /*** Properties ***/

    var onItemSelected: ((GPFilterBarItem) -> Unit)? = null

    var itemAccessibilityPrefix: String = ""
        set(value) {
            field = value
            // Pushed to the adapter on every assignment, creating the adapter if init has not
            // already.
            itemsAdapter.itemAccessibilityPrefix = value
        }
    private val itemsAdapter by lazy {
        GPFilterBarAdapter(
            onItemSelected = { onItemSelected?.invoke(it) }
        )
    }

    /*** Init ***/

    init {
        addSpacingDecoration(
            startSpacing = dpToPx(16),
            spacing = dpToPx(8)
        )
        // This access forces the lazy adapter to be created during construction.
        adapter = itemsAdapter
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /*** Public ***/

    fun submitItems(items: List<GPFilterBarItem>) {
        itemsAdapter.replaceItems(items)
    }
}
