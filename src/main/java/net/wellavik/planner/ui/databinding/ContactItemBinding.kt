/*
 * Binds contact_item, a LinearLayout row with a name, a CheckView and a separator view. Both
 * inflate forms end in bind, which casts the root and requires every child id.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.check.CheckView

/**
 * View binding of layout/contact_item.xml, written by hand in the shape of a generated one.
 */
class ContactItemBinding(
    private val rootView: LinearLayout,
    @JvmField val name: TextView,
    @JvmField val ivCheck: CheckView,
    @JvmField val bottomSeparator: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactItemBinding {
            val root = inflater.inflate(R.layout.contact_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bottomSeparator is typed as plain View, so any widget under that id binds. The other two
         * children must cast to TextView and CheckView.
         */
        @JvmStatic
        fun bind(root: View): ContactItemBinding = ContactItemBinding(
            root as LinearLayout,
            required(root, R.id.name),
            required(root, R.id.ivCheck),
            required(root, R.id.bottomSeparator),
        )

        /**
         * A missing id throws NullPointerException with its resource name instead of returning a
         * binding with a null field.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
