/*
 * Binds the send-link layout, a title and one action button, along the same inflate-then-bind path
 * as the other bindings here.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/send_link.xml, written by hand in the shape of a generated one.
 */
class SendLinkBinding(
    private val rootView: LinearLayout,
    @JvmField val linkTitle: TextView,
    @JvmField val action: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SendLinkBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SendLinkBinding {
            val root = inflater.inflate(R.layout.send_link, parent, false)
            if (attachToParent) parent?.addView(root)
            // Returns the binding even when the root was attached, so callers keep typed access to
            // the added views.
            return bind(root)
        }

        /**
         * Only two lookups: a missing linkTitle is reported before action, and both may sit at any
         * depth under the LinearLayout root.
         */
        @JvmStatic
        fun bind(root: View): SendLinkBinding = SendLinkBinding(
            root as LinearLayout,
            required(root, R.id.linkTitle),
            required(root, R.id.action),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
