package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_add_table.xml, written by hand in the shape of a generated one.
 */
class ItemAddTableBinding(
    private val rootView: FrameLayout,
    @JvmField val addTableText: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemAddTableBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemAddTableBinding {
            // The layout ID is fixed. The parent, when given, only lets the inflater create
            // matching LayoutParams for the root.
            val root = inflater.inflate(R.layout.item_add_table, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemAddTableBinding = ItemAddTableBinding(
            root as FrameLayout,
            required(root, R.id.addTableText),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
