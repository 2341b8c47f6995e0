/*
 * Binds the empty state of the RSVP request dialog: a title, a message and an action button.
 * RequestRsvpDialogBinding calls bind with the view it finds by id emptyView, so that view itself,
 * not a wrapper around it, must be this LinearLayout.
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
 * View binding of layout/rsvp_empty_view.xml, written by hand in the shape of a generated one.
 */
class RsvpEmptyViewBinding(
    private val rootView: LinearLayout,
    @JvmField val tvEmptyTitle: TextView,
    @JvmField val messageText: TextView,
    @JvmField val actionButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RsvpEmptyViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RsvpEmptyViewBinding {
            // Inflating with a parent but without attaching gives the root layout params made for
            // that parent; with a null parent the root's layout params are left unset.
            val root = inflater.inflate(R.layout.rsvp_empty_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RsvpEmptyViewBinding = RsvpEmptyViewBinding(
            root as LinearLayout,
            required(root, R.id.tvEmptyTitle),
            required(root, R.id.messageText),
            required(root, R.id.actionButton),
        )

        /**
         * Throws with the id's full resource name, so a missing child is named in the crash rather
         * than failing later on a null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
