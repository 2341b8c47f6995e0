/*
 * Gives a navigation screen lifecycle hooks and shared views. The Fragment callbacks onResume,
 * onHiddenChanged and onDestroy are turned into onHostStateChanged, onShowView/onHideView and
 * onCloseView, which subclasses override. setAppBarViews stores the app bar views,
 * setVerticalOffset slides bottomBar, and showConnectionError lays one reusable error view over
 * the container.
 */
package net.wellavik.launcher.presentation.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.android.ext.android.inject

/**
 * A screen of the navigation with its own app bar. It hears when it is shown or hidden (the
 * on*View hooks, with the screen's tracking), slides the host's bottom bar with its scroll
 * ([setVerticalOffset]) and covers its content with a [ConnectionErrorView] when a load fails.
 */
abstract class BaseFragment : Fragment(), NavigationEntry {

    protected val flagSystemManager: FeatureFlags by inject()

    var container: ViewGroup? = null
    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var bottomBar: View? = null
    var toolbarHeight: Float = 0f

    private var errorView: ConnectionErrorView? = null

    /**
     * A root that is not a ViewGroup leaves container null.
     */
    fun setAppBarViews(root: View?, appBarLayout: AppBarLayout?, toolbar: Toolbar?) {
        this.container = root as? ViewGroup
        this.appBarLayout = appBarLayout
        this.toolbar = toolbar
    }

    /** The bottom bar starts fully shown. */
    fun attachBottomBar() {
        bottomBar?.translationY = 0f
    }

    fun detachBottomBar() {
        // Detaching also puts the bar back at fully shown, as attachBottomBar does.
        bottomBar?.translationY = 0f
    }

    /** Slides the bottom bar down by the list's scroll, [offset] pixels, until it is hidden. */
    fun setVerticalOffset(offset: Int) {
        // The offset is clamped to 0 through the bar's height. With a 56-pixel bar, 30 slides it
        // 30, 80 slides it 56 and -10 gives 0. A bar not yet laid out has height 0, so it does not
        // move.
        bottomBar?.let { it.translationY = offset.coerceIn(0, it.height).toFloat() }
    }

    open fun onHostStateChanged(isResumed: Boolean, isVisible: Boolean) {}

    open fun onShowView() {}

    open fun onHideView() {}

    open fun onCloseView() {}

    open fun onPauseView() {}

    open fun onResumeTracking() {}

    open fun onPauseTracking() {}

    open fun onStopTracking() {}

    override fun onResume() {
        super.onResume()
        // isVisible is the Fragment's own, false while the fragment is hidden or its view is not
        // shown.
        onHostStateChanged(true, isVisible)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fires only for hide and show in fragment transactions, not for resume or pause.
        if (hidden) onHideView() else onShowView()
    }

    override fun onDestroy() {
        // The close hook runs before the Fragment's own destroy step.
        onCloseView()
        super.onDestroy()
    }

    /**
     * Shows the connection error over [container] below the toolbar, with the no-internet texts
     * when [isNoInternet]; retry hides it and goes to [listener].
     */
    fun showConnectionError(
        container: ViewGroup?,
        listener: ConnectionErrorView2,
        isNoInternet: Boolean,
        trackingInfo: String
    ) {
        val parent = container ?: return
        val view = errorView ?: ConnectionErrorView(parent.context).also { errorView = it }
        view.setup(listener, this)
        if (view.parent !== parent) {
            (view.parent as? ViewGroup)?.removeView(view)
            // No margins: the error view fills the whole container, including the toolbar area if
            // the toolbar sits inside it.
            parent.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        view.bringToFront()
        view.showError(isNoInternet, trackingInfo)
    }
}
