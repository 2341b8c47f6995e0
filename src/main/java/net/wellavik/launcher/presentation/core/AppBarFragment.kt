/*
 * Keeps references to a screen's root, app bar and toolbar once setupAppBar is called, and its
 * loading and retry hooks expand the app bar through them. The views are null until setupAppBar
 * runs. Every use goes through safe calls, so calls made before then do nothing.
 */
package net.wellavik.launcher.presentation.core

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.navigation_structure.interfaces.NavigationEntry

/**
 * A screen with its own app bar. [setupAppBar] keeps the root, the app bar and the toolbar;
 * [scrollOffset] is how far the toolbar area reaches, in pixels.
 */
abstract class AppBarFragment : Fragment(), NavigationCallbacks, NavigationEntry {

    var rootLayout: View? = null
    var appBarLayout: AppBarLayout? = null
    var toolbarView: Toolbar? = null
    var scrollOffset: Float = 0f

    open val toolbar: Toolbar?
        get() = toolbarView

    /**
     * Zero until a toolbar is set and has been laid out, since a view's height is zero before
     * layout.
     */
    open val toolbarHeight: Float
        get() = toolbarView?.height?.toFloat() ?: 0f

    open val pageNavigationCallbacks: NavigationCallbacks?
        get() = null

    fun setupAppBar(root: View?, appBarLayout: AppBarLayout?, toolbarView: Toolbar?) {
        this.rootLayout = root
        this.appBarLayout = appBarLayout
        this.toolbarView = toolbarView
    }

    /** Sizes the root to [height] pixels. */
    open fun setProgress(height: Int) {}

    /** Shows the pending-messages badge with its text; the base screen has none. */
    open fun setPendingMessages(hasPendingMessages: Boolean, badgeText: String? = null, badgeClickMessage: String? = null) {}

    /** The content is loading: the app bar is expanded so the top of the content shows. */
    open fun showLoading() {
        // Expands without animation (second argument false), so the change is immediate.
        appBarLayout?.setExpanded(true, false)
    }

    /** The content is shown again after an error or a page change. */
    open fun showRetry() {
        appBarLayout?.setExpanded(true, false)
    }
}
