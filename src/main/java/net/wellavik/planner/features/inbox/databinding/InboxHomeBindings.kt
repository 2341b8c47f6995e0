/*
 * Hand-written bindings for the inbox home screen and its list rows, all built on one pattern.
 * inflate inflates without attaching. The private inflated extension adds the view to parent when
 * asked and returns the view itself. bind then casts that view to the layout's root type. bind is
 * public as well, so an adapter can bind a view it already holds. Children are found as the
 * constructor initialises its properties.
 */
package net.wellavik.planner.features.inbox.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView
import net.wellavik.planner.ui.databinding.IncMessageAvatarBinding
import net.wellavik.planner.ui.views.basicinfoview.BasicInfoView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView

// View bindings of the inbox home's layouts, written by hand in the shape of generated ones.

private fun View.inflated(parent: ViewGroup?, attachToParent: Boolean) = also { if (attachToParent) parent?.addView(it) }

/** layout/fragment_inbox_home.xml */
class FragmentInboxHomeBinding private constructor(private val rootView: CoordinatorLayout) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
    /**
     * These views are found anywhere under the root, so the way the app bar, collapsing toolbar
     * and toolbar are nested in the layout does not change this code.
     */
    @JvmField val appBarLayout: AppBarLayout = rootView.findViewById(R.id.appBarLayout)
    @JvmField val collapsingToolbar: CollapsingToolbarLayout = rootView.findViewById(R.id.collapsingToolbar)
    @JvmField val toolbar: MaterialToolbar = rootView.findViewById(R.id.toolbar)
    @JvmField val titleOver: TextView = rootView.findViewById(R.id.titleOver)
    @JvmField val selectAll: TextView = rootView.findViewById(R.id.selectAll)
    @JvmField val rvConversations: RecyclerView = rootView.findViewById(R.id.rvConversations)
    @JvmField val loadingView: ProgressBar = rootView.findViewById(R.id.loadingView)
    @JvmField val connectionError: ConnectionErrorView = rootView.findViewById(R.id.connectionError)
    @JvmField val menuOptions: PopUpMenuView = rootView.findViewById(R.id.menuOptions)

    /**
     * Both entry points end in bind, so a root inflated here and one bound later by an adapter get
     * the same lookups.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_inbox_home, parent, false).inflated(parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = FragmentInboxHomeBinding(root as CoordinatorLayout)
    }
}

/** layout/item_inbox_home_header.xml: the count of unread messages, the new-message action and the category tabs. */
class InboxHomeHeaderBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    /**
     * internal, so only this module reaches the header view through the binding.
     */
    @JvmField internal val messageHeader: InboxMessageHeaderView = rootView.findViewById(R.id.messageHeader)
    /**
     * categoryTabs is the design system's filter bar.
     */
    @JvmField val categoryTabs: GPFilterBarView = rootView.findViewById(R.id.categoryTabs)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.item_inbox_home_header, parent, false).inflated(parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = InboxHomeHeaderBinding(root as LinearLayout)
    }
}

/** The adapter's name for [InboxHomeHeaderBinding]. */
typealias ItemInboxHomeHeaderBinding = InboxHomeHeaderBinding

/** layout/item_basic_info.xml */
class ItemBasicInfoBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Thin wrapper: the row is a FrameLayout whose only looked-up child is BasicInfoView.
     */
    override fun getRoot(): FrameLayout = rootView
    @JvmField val basicInfoView: BasicInfoView = rootView.findViewById(R.id.basicInfoView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.item_basic_info, parent, false).inflated(parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = ItemBasicInfoBinding(root as FrameLayout)
    }
}

/** layout/message_header.xml */
class MessageHeaderBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    @JvmField val tvMessagesCounter: TextView = rootView.findViewById(R.id.tvMessagesCounter)
    @JvmField val ivNewMessage: ImageView = rootView.findViewById(R.id.ivNewMessage)
    @JvmField val tvNewMessage: TextView = rootView.findViewById(R.id.tvNewMessage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.message_header, parent, false).inflated(parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = MessageHeaderBinding(root as LinearLayout)
    }
}

/** layout/friend_message.xml: a friend's avatar and name. */
class FriendMessageBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    /**
     * incMessageAvatar is a nested binding. The view with that id is passed to
     * IncMessageAvatarBinding.bind, which does the lookups inside it.
     */
    @JvmField val incMessageAvatar: IncMessageAvatarBinding = IncMessageAvatarBinding.bind(rootView.findViewById(R.id.incMessageAvatar))
    @JvmField val name: TextView = rootView.findViewById(R.id.name)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.friend_message, parent, false).inflated(parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = FriendMessageBinding(root as LinearLayout)
    }
}
