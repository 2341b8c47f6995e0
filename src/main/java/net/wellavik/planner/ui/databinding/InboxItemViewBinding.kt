/*
 * Binds the inbox_item_view layout, a merge layout whose children join the given parent, so the
 * parent itself becomes the root. Besides its own check, text and badge views, it holds a nested
 * InboxItemAvatarBinding built from the avatarImageView child. A caller inflates into a ViewGroup
 * it owns and then reaches every view through the fields.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.check.CheckView

/**
 * View binding of layout/inbox_item_view.xml, written by hand in the shape of a generated one.
 */
class InboxItemViewBinding(
    private val rootView: ViewGroup,
    @JvmField val check: CheckView,
    @JvmField val avatarImageView: InboxItemAvatarBinding,
    @JvmField val name: TextView,
    @JvmField val date: TextView,
    @JvmField val reminder: TextView,
    @JvmField val message: TextView,
    @JvmField val badge: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a merge: its views are added to [parent], which becomes the root. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): InboxItemViewBinding {
            // The two-argument inflate attaches to a non-null root, which a merge layout needs
            // since it has no root view of its own.
            inflater.inflate(R.layout.inbox_item_view, parent)
            // bind gets parent, so its lookups also see any views parent already held.
            return bind(parent)
        }

        @JvmStatic
        fun bind(root: View): InboxItemViewBinding = InboxItemViewBinding(
            root as ViewGroup,
            required(root, R.id.check),
            InboxItemAvatarBinding.bind(required(root, R.id.avatarImageView)),
            required(root, R.id.name),
            required(root, R.id.date),
            required(root, R.id.reminder),
            required(root, R.id.message),
            required(root, R.id.badge),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
