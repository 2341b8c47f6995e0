/*
 * Binds the selector_item layout's title text and image under a LinearLayout root; each inflate
 * path ends in bind, the single place that looks the two views up.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/selector_item.xml, written by hand in the shape of a generated one.
 */
class SelectorItemBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val image: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectorItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectorItemBinding {
            // Inflated with parent so that parent can supply layout params, but not attached, so
            // root stays the layout's own view.
            val root = inflater.inflate(R.layout.selector_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Title is resolved before image; if both IDs are missing, the exception names title.
         */
        @JvmStatic
        fun bind(root: View): SelectorItemBinding = SelectorItemBinding(
            root as LinearLayout,
            required(root, R.id.title),
            required(root, R.id.image),
        )

        /**
         * The lookup spans root and its descendants.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
