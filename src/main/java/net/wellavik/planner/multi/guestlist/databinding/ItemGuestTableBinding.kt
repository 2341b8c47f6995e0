package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_guest_table.xml, written by hand in the shape of a generated one.
 */
class ItemGuestTableBinding(
    private val rootView: LinearLayout,
    @JvmField val tableName: TextView,
    @JvmField val tableSeats: TextView,
    @JvmField val selectedIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemGuestTableBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemGuestTableBinding {
            val root = inflater.inflate(R.layout.item_guest_table, parent, false)
            // Attaching after inflation keeps the inflater's return value equal to the new row.
            // Passing attachToParent through to the inflater would have made it return the parent
            // instead.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemGuestTableBinding = ItemGuestTableBinding(
            root as LinearLayout,
            required(root, R.id.tableName),
            required(root, R.id.tableSeats),
            required(root, R.id.selectedIcon),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
