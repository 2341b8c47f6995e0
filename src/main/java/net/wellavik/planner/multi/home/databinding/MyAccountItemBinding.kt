/*
 * Gives typed access to one My Account row, its icon and its title, inflated from
 * layout/my_account_item.xml. Both inflate overloads end in bind, which can also wrap a row
 * inflated elsewhere.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/my_account_item.xml, written by hand in the shape of a generated one. */
class MyAccountItemBinding(
    private val rootView: LinearLayout,
    @JvmField val itemIcon: ImageView,
    @JvmField val itemTitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent, so the root gets no layout parameters from one and is attached
         * nowhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MyAccountItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyAccountItemBinding {
            val root = inflater.inflate(R.layout.my_account_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): MyAccountItemBinding = MyAccountItemBinding(
            root as LinearLayout,
            required(root, R.id.itemIcon),
            required(root, R.id.itemTitle),
        )

        /**
         * Searches the whole tree under root. A missing id throws NullPointerException naming it,
         * so every field is non-null once bind returns.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
