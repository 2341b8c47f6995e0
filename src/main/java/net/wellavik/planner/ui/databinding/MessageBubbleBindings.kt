/*
 * Binds two parts of a message bubble: the avatar with its online mark, and the footer with sender
 * and date. Both classes have private constructors, so instances come only from bind or inflate,
 * and each resolves its views in property initializers while it is built. The inflate overloads
 * take parent and the attach flag together; neither class offers one without them.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.avatar.AvatarView

// View bindings of a message bubble's parts, written by hand in the shape of generated ones.

/** layout/message_bubble_avatar.xml: the sender's avatar and online mark. */
class MessageBubbleAvatarBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    /**
     * Initializers run in declaration order at construction, after the primary constructor has set
     * rootView, so both lookups see the inflated tree.
     */
    @JvmField val avatarView: AvatarView = rootView.findViewById(R.id.avatarView)
    @JvmField val onlineIcon: View = rootView.findViewById(R.id.onlineIcon)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageBubbleAvatarBinding {
            val root = inflater.inflate(R.layout.message_bubble_avatar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        // Casts first; a root that is not a FrameLayout throws before any child lookup.
        @JvmStatic
        fun bind(root: View) = MessageBubbleAvatarBinding(root as FrameLayout)
    }
}

/** layout/message_bubble_footer.xml: who sent the message and when. */
class MessageBubbleFooterBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val sender: TextView = rootView.findViewById(R.id.sender)
    @JvmField val date: TextView = rootView.findViewById(R.id.date)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageBubbleFooterBinding {
            val root = inflater.inflate(R.layout.message_bubble_footer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = MessageBubbleFooterBinding(root as LinearLayout)
    }
}
