/*
 * Holds the views of the child-guest layout: two divider views, a card, a LinearLayout, a
 * SquareCheckView and the name label. bind resolves all six by ID in one pass over the inflated
 * tree, so a binding it returns has every field set, and none of them needs a null check.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.check.SquareCheckView

/**
 * View binding of layout/child_guest.xml, written by hand in the shape of a generated one.
 */
class ChildGuestBinding(
    private val rootView: LinearLayout,
    @JvmField val topDivider: View,
    @JvmField val cvGuest: MaterialCardView,
    @JvmField val llGuest: LinearLayout,
    @JvmField val checkView: SquareCheckView,
    @JvmField val tvName: TextView,
    @JvmField val relatedDivider: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChildGuestBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChildGuestBinding {
            val root = inflater.inflate(R.layout.child_guest, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups run in parameter order, so if both cvGuest and tvName are missing, the exception
         * names cvGuest and nothing after it is searched.
         */
        @JvmStatic
        fun bind(root: View): ChildGuestBinding = ChildGuestBinding(
            root as LinearLayout,
            required(root, R.id.topDivider),
            required(root, R.id.cvGuest),
            required(root, R.id.llGuest),
            required(root, R.id.checkView),
            required(root, R.id.tvName),
            required(root, R.id.relatedDivider),
        )

        /**
         * getResourceName runs only after a lookup has failed, to build the message from the ID's
         * resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
