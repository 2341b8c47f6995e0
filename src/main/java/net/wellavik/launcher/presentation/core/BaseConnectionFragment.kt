/*
 * Manages two overlay views over a page's root: a loading cover and a connection error. Each
 * overlay is built on first use and kept in a field. It is re-added only when it is not already a
 * child of the target container, so repeated calls reuse one view. Both calls need root, or the
 * view passed in, to be a ViewGroup; otherwise they return at once.
 */
package net.wellavik.launcher.presentation.core

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.android.ext.android.inject

/**
 * A page of a [PageHost] whose content comes from the network: it covers its [root] with a
 * loading view while the content loads ([showLoadingViewWithMargins] / [dismiss]) and with a
 * [ConnectionErrorView] when the load fails ([showConnectionError]), whose retry goes to the
 * page's listener.
 */
abstract class BaseConnectionFragment : Fragment(), NavigationCallbacks, NavigationEntry {

    var root: View? = null
    var host: PageHost? = null
    /**
     * Resolved through Koin on first access, not at construction.
     */
    protected val flagSystemManager: FeatureFlags by inject()

    private var loadingView: View? = null
    private var errorView: ConnectionErrorView? = null

    /**
     * requireActivity throws IllegalStateException while the fragment is not attached.
     */
    val hostActivity: Activity
        get() = requireActivity()

    /** The page became the active one. */
    open fun showLoading() {}

    /** The page stopped being the active one. */
    open fun showRetry() {}

    /** Puts the host's toolbar back to its own title. */
    fun updateToolbarTitle(toolbar: Toolbar?) {
        // With no activity, the title becomes null.
        toolbar?.title = activity?.title
    }

    /** Covers the content with a loading view, [top] pixels below the top of [root]. */
    fun showLoadingViewWithMargins(start: Int, top: Int) {
        val container = root as? ViewGroup ?: return
        // Clickable, so taps on the cover do not reach the content below it.
        val view = loadingView ?: FrameLayout(container.context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }.also { loadingView = it }
        // Margins are set only when the view is added or moved, so a later call on the same root
        // keeps the first call's margins. The start value goes to the left margin.
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { setMargins(start, top, 0, 0) })
        }
        view.visibility = View.VISIBLE
    }

    /** Removes the loading view. */
    open fun dismiss() {
        // Only hides the view; it stays attached and is shown again by the next
        // showLoadingViewWithMargins.
        loadingView?.visibility = View.GONE
    }

    /**
     * Shows the connection error over [root] below the toolbar ([actionBarHeight] pixels), with the
     * no-internet texts when [isNoInternet]; retry hides it and goes to [listener].
     */
    fun showConnectionError(
        root: View?,
        listener: ConnectionErrorView2,
        isNoInternet: Boolean,
        toolbar: Toolbar?,
        offset: Float,
        actionBarHeight: Float,
        trackingInfo: String
    ) {
        val container = root as? ViewGroup ?: return
        val view = errorView ?: ConnectionErrorView(container.context).also { errorView = it }
        // Runs on every call, so retry reaches the latest listener.
        view.setup(listener, this)
        // The top margin truncates the sum: an actionBarHeight of 56 and an offset of 24.5 give 80
        // pixels.
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { topMargin = (actionBarHeight + offset).toInt() })
        }
        // Brought to the front so it sits above the loading view and the page content.
        view.bringToFront()
        view.showError(isNoInternet, trackingInfo)
    }
}
