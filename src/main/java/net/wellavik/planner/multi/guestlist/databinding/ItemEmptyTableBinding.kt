package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_empty_table.xml, written by hand in the shape of a generated one.
 */
class ItemEmptyTableBinding(
    private val rootView: FrameLayout,
    @JvmField val emptyTableText: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemEmptyTableBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemEmptyTableBinding {
            val root = inflater.inflate(R.layout.item_empty_table, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind receives the inflated root even after it has been added to the parent, so the
            // lookup stays inside this item.
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemEmptyTableBinding = ItemEmptyTableBinding(
            root as FrameLayout,
            required(root, R.id.emptyTableText),
        )

        /**
         * findViewById returns null when the ID is absent, and the elvis operator turns that into
         * a NullPointerException naming the resource.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
