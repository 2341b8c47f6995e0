package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_event_detail_tabs.xml, written by hand in the shape of a generated one.
 */
class ItemEventDetailTabsBinding(
    private val rootView: FrameLayout,
    @JvmField val filterBar: GPFilterBarView,
) : ViewBinding {

    /**
     * Covariant override: Kotlin lets it return FrameLayout although ViewBinding declares View.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemEventDetailTabsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemEventDetailTabsBinding {
            val root = inflater.inflate(R.layout.item_event_detail_tabs, parent, false)
            // If parent is null, the safe call skips addView without error even when
            // attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemEventDetailTabsBinding = ItemEventDetailTabsBinding(
            root as FrameLayout,
            required(root, R.id.filterBar),
        )

        /**
         * When called from bind, the type parameter is inferred from the constructor parameter,
         * here GPFilterBarView for filterBar.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
