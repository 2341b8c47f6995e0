/*
 * Binds the event analytics screen under a FrameLayout root. It holds a ScrollView, a content
 * LinearLayout and a guest count label. It also holds four RecyclerViews for stats, genders,
 * groups and menus, a settings button, a loading indicator and a ConnectionErrorView. bind
 * resolves all ten children once, and inflate does no more than build the tree and, when asked,
 * attach it.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * View binding of layout/fragment_event_analytics.xml, written by hand in the shape of a generated one.
 */
class FragmentEventAnalyticsBinding(
    private val rootView: FrameLayout,
    @JvmField val scroll: ScrollView,
    @JvmField val content: LinearLayout,
    @JvmField val guestCountView: TextView,
    @JvmField val rvStats: RecyclerView,
    @JvmField val rvGenders: RecyclerView,
    @JvmField val rvGroups: RecyclerView,
    @JvmField val rvMenus: RecyclerView,
    @JvmField val settingsButton: Button,
    @JvmField val loadingView: ProgressBar,
    @JvmField val connectionErrorView: ConnectionErrorView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentEventAnalyticsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEventAnalyticsBinding {
            // Passing parent here with attach false lets the root take layout params from parent.
            // Without a parent, as in the single-argument overload, those params are not applied.
            val root = inflater.inflate(R.layout.fragment_event_analytics, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each required call takes T from its constructor slot. So rvStats must be a RecyclerView
         * and settingsButton a Button, or a ClassCastException is thrown.
         */
        @JvmStatic
        fun bind(root: View): FragmentEventAnalyticsBinding = FragmentEventAnalyticsBinding(
            root as FrameLayout,
            required(root, R.id.scroll),
            required(root, R.id.content),
            required(root, R.id.guestCountView),
            required(root, R.id.rvStats),
            required(root, R.id.rvGenders),
            required(root, R.id.rvGroups),
            required(root, R.id.rvMenus),
            required(root, R.id.settingsButton),
            required(root, R.id.loadingView),
            required(root, R.id.connectionErrorView),
        )

        /**
         * Returns the first view with that ID in root's subtree, and the exception fires only when
         * none exists.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
