/*
 * Binds home_card_item: a CheckBox and two texts under a LinearLayout root. inflate creates the
 * row detached and adds it to the parent only on request. bind looks up the three children by ID
 * and throws a NullPointerException for the first missing one.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/home_card_item.xml, written by hand in the shape of a generated one. */
class HomeCardItemBinding(
    private val rootView: LinearLayout,
    @JvmField val itemCheck: CheckBox,
    @JvmField val itemTitle: TextView,
    @JvmField val itemAction: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeCardItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeCardItemBinding {
            // Inflating with the parent but without attaching keeps the returned view the row
            // itself, so bind searches the row and not the whole parent.
            val root = inflater.inflate(R.layout.home_card_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): HomeCardItemBinding = HomeCardItemBinding(
            root as LinearLayout,
            required(root, R.id.itemCheck),
            required(root, R.id.itemTitle),
            required(root, R.id.itemAction),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
