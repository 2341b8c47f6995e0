/*
 * Hand-written bindings for the conversation screen, its message input and three custom views.
 * Full layouts are inflated without attaching, cast to their root type and added to parent only
 * when asked. The bubble, upload card and amount card layouts are instead merged straight into the
 * custom view passed as parent, and that parent becomes the binding's root. Children are looked up
 * as properties initialise, so a binding is complete once it is constructed.
 */
package net.wellavik.planner.features.inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.presentation.views.AmountCard
import net.wellavik.planner.features.inbox.presentation.views.MessageInputView
import net.wellavik.planner.ui.databinding.MessageBubbleAvatarBinding
import net.wellavik.planner.ui.databinding.MessageBubbleFooterBinding
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

// View bindings of the conversation screen's layouts, written by hand in the shape of generated ones.

/** layout/fragment_conversation.xml */
class FragmentConversationBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val toolbar: MaterialToolbar = rootView.findViewById(R.id.toolbar)
    @JvmField val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    @JvmField val loadingView: ProgressBar = rootView.findViewById(R.id.loadingView)
    @JvmField val connectionError: ConnectionErrorView = rootView.findViewById(R.id.connectionError)
    @JvmField val uploads: LinearLayout = rootView.findViewById(R.id.uploads)
    /**
     * Kept internal to the module. The property name differs from its layout id, messageInputView.
     */
    @JvmField internal val messageInput: MessageInputView = rootView.findViewById(R.id.messageInputView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentConversationBinding {
            // Inflated unattached, so the returned view is the layout's root rather than parent;
            // any attaching is done by hand on the next line.
            val root = inflater.inflate(R.layout.fragment_conversation, parent, false)
            if (attachToParent) parent?.addView(root)
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return FragmentConversationBinding(root as LinearLayout)
        }
    }
}

/** layout/message_bubble_view.xml, merged into the bubble view [getRoot]. */
class MessageBubbleViewBinding private constructor(private val rootView: ViewGroup) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView
    /**
     * avatar and footer wrap the sub-views found by these ids in their own binding classes, so
     * their children are reached through those bindings.
     */
    @JvmField val avatar: MessageBubbleAvatarBinding = MessageBubbleAvatarBinding.bind(rootView.findViewById(R.id.avatar))
    @JvmField val bubble: MaterialCardView = rootView.findViewById(R.id.bubble)
    @JvmField val message: TextView = rootView.findViewById(R.id.message)
    @JvmField val amountMessage: TextView = rootView.findViewById(R.id.amountMessage)
    @JvmField val amountCard: AmountCard = rootView.findViewById(R.id.amountCard)
    @JvmField val actionButton: Button = rootView.findViewById(R.id.actionButton)
    @JvmField val footer: MessageBubbleFooterBinding = MessageBubbleFooterBinding.bind(rootView.findViewById(R.id.footer))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MessageBubbleViewBinding {
            // The two-argument inflate attaches to parent, so the layout's views become children
            // of parent and the returned view is parent itself. The binding then searches from
            // parent.
            inflater.inflate(R.layout.message_bubble_view, parent)
            return MessageBubbleViewBinding(parent)
        }
    }
}

/** layout/message_input.xml */
class MessageInputBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val attachFile: ImageView = rootView.findViewById(R.id.attachFile)
    @JvmField val messageInput: EditText = rootView.findViewById(R.id.messageInput)
    @JvmField val sendMessageContainer: FrameLayout = rootView.findViewById(R.id.sendMessageContainer)
    @JvmField val sendButton: FrameLayout = rootView.findViewById(R.id.sendButton)
    @JvmField val sendMessageIcon: ImageView = rootView.findViewById(R.id.sendMessageIcon)
    @JvmField val sendMessageLoading: ProgressBar = rootView.findViewById(R.id.sendMessageLoading)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageInputBinding {
            // Uses the same unattached inflate and optional add as FragmentConversationBinding.
            val root = inflater.inflate(R.layout.message_input, parent, false)
            if (attachToParent) parent?.addView(root)
            return MessageInputBinding(root as LinearLayout)
        }
    }
}

/** layout/upload_progress_card.xml, merged into the card [getRoot]. */
class UploadProgressCardBinding private constructor(private val rootView: ViewGroup) : ViewBinding {
    /**
     * The root is the custom card view that called inflate; the children below are found inside
     * it.
     */
    override fun getRoot(): ViewGroup = rootView
    @JvmField val fileName: TextView = rootView.findViewById(R.id.fileName)
    @JvmField val progress: ProgressBar = rootView.findViewById(R.id.progress)
    @JvmField val error: TextView = rootView.findViewById(R.id.error)
    @JvmField val cancel: ImageView = rootView.findViewById(R.id.cancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UploadProgressCardBinding {
            // Merges the card's views into parent. parent must be the card, because the fields are
            // looked up from it.
            inflater.inflate(R.layout.upload_progress_card, parent)
            return UploadProgressCardBinding(parent)
        }
    }
}

/** layout/amount_card.xml, merged into the card [getRoot]. */
class AmountCardBinding private constructor(private val rootView: ViewGroup) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView
    @JvmField val amountTitle: TextView = rootView.findViewById(R.id.amountTitle)
    @JvmField val amountMessage: TextView = rootView.findViewById(R.id.amountMessage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AmountCardBinding {
            // Merged into parent like the upload card, so the binding's root is the amount card
            // itself.
            inflater.inflate(R.layout.amount_card, parent)
            return AmountCardBinding(parent)
        }
    }
}
