package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_section_header.xml, written by hand in the shape of a generated one.
 */
class ItemSectionHeaderBinding(
    private val rootView: FrameLayout,
    @JvmField val headerTitle: TextView,
) : ViewBinding {

    /**
     * Returns the FrameLayout given to the constructor. The private field has no other accessor.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemSectionHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSectionHeaderBinding {
            val root = inflater.inflate(R.layout.item_section_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemSectionHeaderBinding = ItemSectionHeaderBinding(
            root as FrameLayout,
            required(root, R.id.headerTitle),
        )

        /**
         * findViewById also checks the root itself, so the ID would match even if it sat on the
         * root view.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
