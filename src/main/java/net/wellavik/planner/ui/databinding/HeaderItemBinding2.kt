/*
 * Binds the selector_header_item layout, a LinearLayout with one title text, under a name apart
 * from HeaderItemBinding, whose layout and root type differ.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/selector_header_item.xml, written by hand in the shape of a generated one.
 */
class HeaderItemBinding2(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderItemBinding2 = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderItemBinding2 {
            // Inflates selector_header_item, not header_item; the root returned is the
            // LinearLayout that bind casts.
            val root = inflater.inflate(R.layout.selector_header_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Casting to LinearLayout means a view from header_item, whose root HeaderItemBinding
         * casts to FrameLayout, fails here.
         */
        @JvmStatic
        fun bind(root: View): HeaderItemBinding2 = HeaderItemBinding2(
            root as LinearLayout,
            required(root, R.id.title),
        )

        /**
         * The lookup covers root and all its descendants.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
