package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/item_section_title.xml, written by hand in the shape of a generated one.
 */
class ItemSectionTitleBinding(
    private val rootView: FrameLayout,
    @JvmField val tvTitle: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemSectionTitleBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSectionTitleBinding {
            // The parent is handed to the inflater only for LayoutParams. attachToParent is
            // handled on the next line so that the inflater returns this item's root.
            val root = inflater.inflate(R.layout.item_section_title, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemSectionTitleBinding = ItemSectionTitleBinding(
            root as FrameLayout,
            required(root, R.id.tvTitle),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
