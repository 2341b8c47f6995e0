/*
 * Binds the inbox_item_avatar layout's content frame, AvatarView and onlineIcon view under a
 * FrameLayout root; it is also built by InboxItemViewBinding, which passes bind the
 * avatarImageView child found in its own layout.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/**
 * View binding of layout/inbox_item_avatar.xml, written by hand in the shape of a generated one.
 */
class InboxItemAvatarBinding(
    private val rootView: FrameLayout,
    @JvmField val content: FrameLayout,
    @JvmField val avatarView: AvatarView,
    @JvmField val onlineIcon: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InboxItemAvatarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InboxItemAvatarBinding {
            val root = inflater.inflate(R.layout.inbox_item_avatar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root passed in must itself be a FrameLayout; a caller handing in a view found by ID,
         * as InboxItemViewBinding does, gets ClassCastException if that view is of another type.
         */
        @JvmStatic
        fun bind(root: View): InboxItemAvatarBinding = InboxItemAvatarBinding(
            root as FrameLayout,
            required(root, R.id.content),
            required(root, R.id.avatarView),
            required(root, R.id.onlineIcon),
        )

        /**
         * Searches from the avatar root down, so IDs are resolved only inside this part of the
         * hierarchy.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
