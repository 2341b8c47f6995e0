/*
 * Decides which of the top app bar and bottom bar are shown and which are locked for the current
 * web page, then pushes that state to an AppBarLayout and a BarsInterface callback. State lives in
 * two strings, visibility and lock, each one of "top", "bottom", "both" or "none";
 * updateBarsForUrl sets them from provider rules, and the is* predicates read them. The entry
 * points onUrlChanged, onPageLoaded, setVisibilityAndLock and refreshLayout all run the same
 * order: set the strings, optionally promote the lock, apply collapse and scroll state, then
 * request a layout of the root view.
 */
package net.wellavik.launcher.helpers

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.net.MalformedURLException
import java.net.URL
import net.wellavik.core.core_domain_user.providers.BarRulesProvider.BarRule
import net.wellavik.launcher.experiments.WebsiteTabExperiment
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.libraries.android.extensions.dpToPx
import timber.log.Timber

/**
 * AppBarVisibility controls the visibility and lock state of top and bottom bars
 * during webview interactions and scroll states.
 *
 * It makes sure the appbar and bottombar hide and show correctly,
 * respecting user scroll and provider rules.
 */

class AppBarVisibility(
    private val barsInterface: BarsInterface,
    private val appBarLayout: AppBarLayout,
    private val heightRatio: Float,
    private val containerHeight: Int,
    private val headerId: Int,
    private val headerHeight: Int,
    private val webViewHeightHelper: RootViewProvider,
    private val isSticky: Boolean
): WebsiteTabExperiment
{
    // Last scroll offset from setScrollOffset, divided by heightRatio when resizing the webview.
    private var scrollOffset = 0
    private var visibility = ""
    private var lock = ""
    // Toolbar height in pixels, converted from 56 dp; used both as a bar offset and as a height
    // margin.
    private val toolbarHeight = dpToPx(56f).toFloat()

    /**
     * Interface to get important parts of the website webview and provider rules,
     * which control the display and behavior of bars depending on the current url.
     */
    interface BarsInterface {
        fun setWebViewHeight(value: Int)
        fun setBottomOffset(value: Float)
        fun getProviderRules(): List<BarRule>
        fun setScrollEnabled(value: Boolean)
        fun getVisibilityMode(): Int
        fun isWebViewReady(): Boolean
        fun getHeight(): Int
        fun isProviderUrl(url: String): Boolean
        fun setInsetHeight(height: Int)
        fun refreshBars()
    }

    /**
     * Update the visibility and lock behavior of top and bottom bars
     * based on a current URL and corresponding [BarRule] when the url changes.
     */
    fun updateBarsForUrl(barList: List<BarRule>, url: String?) {
        // The first match wins: a null URL, then a provider URL, then the first rule whose path
        // prefixes the URL path, then the sticky or non-sticky default.
        val defaultState = "none"
        if (url == null) {
            visibility = "both"
            lock = if (isSticky) "both" else defaultState
            return
        }
        if (isProviderUrl(url)) {
            visibility = "bottom"
            lock = if (!isSticky) "top" else "both"
            return
        }
        try {
            // A malformed URL throws here and falls through to the default state below, so a bad
            // URL never leaves the previous state in place.
            val path = URL(url).path
            for (providerUrl in barList) {
                val listPath = providerUrl.path
                // Prefix match, so a rule for "/shop" also matches "/shop/cart"; rule order in
                // barList decides ties.
                if (path.startsWith(listPath)) {
                    if (isWebsiteUrl(headerId, url)) {
                        visibility = "bottom"
                        lock = "both"
                    } else {
                        visibility = providerUrl.visibility
                        lock = providerUrl.lock
                    }
                    return
                }
            }
        } catch (ex: MalformedURLException) {
            Timber.d(ex)
        }

        if (isSticky) {
            visibility = "both"
            lock = "both"
        } else {
            visibility = "both"
            lock = defaultState
        }
    }

    override fun isAccessible(barRuleId: Int): Boolean {
        return isSecondaryVariant(barRuleId)
    }

    /**
     * Update webview height so web content adjusts when top/bottom bars are collapsed.
     */
    fun updateWebViewHeight(currentAppbarHeightDP: Float) {
        // When currentAppbarHeightDP equals toolbarHeight, the first term is 0; at half of
        // toolbarHeight it is 28.
        var appHeight = ((1 - currentAppbarHeightDP / toolbarHeight) * 56f).toInt()
        // Unless the top bar is shown and locked, the scaled scroll offset plus a further 56 is
        // added.
        if(!isTopOnly()) {
            appHeight += (scrollOffset / heightRatio).toInt() + 56
        }
        barsInterface.setWebViewHeight(appHeight)
    }

    /**
     * Enables or disables dragging of the AppBarLayout by setting a drag callback
     * on its [AppBarLayout.Behavior].
     */
    private fun setScrollingEnabled(enabled: Boolean) {
        ((appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? AppBarLayout.Behavior
            )?.setDragCallback(BarLockCallback(enabled))
    }

    /**
     * Sends the new height to the bars interface when one is given.
     */
    fun applyInsetHeight(newHeight: Int?) {
        if (newHeight != null) {
            barsInterface.setInsetHeight(newHeight)
        }
    }

    // True when the top bar is shown and locked; a "both"/"both" state satisfies this and
    // isBottomOnly at the same time.
    fun isTopOnly(): Boolean = (visibility == "top" || visibility == "both")
            && (lock == "top" || lock == "both")

    fun isBottomOnly(): Boolean =  (visibility == "bottom" || visibility == "both")
            && (lock == "bottom" || lock == "both")

    fun isTopHiddenBottomVisible(): Boolean = (visibility == "top" || visibility == "none")
            && (lock == "bottom" || lock == "both")

    fun isTopVisibleBottomHidden(): Boolean = (visibility == "bottom" || visibility == "none")
            && (lock == "top" || lock == "both")

    fun getToolbarHeight() = toolbarHeight

    fun getProviderRules(): List<BarRule> = barsInterface.getProviderRules()

    fun getScrollOffset(): Int = scrollOffset

    fun getLock(): String = lock

    fun getVisibility(): String = visibility

    private fun getAvailableHeight(): Int =
        containerHeight - (if (headerId != -1) headerHeight else 0)

    private fun getContentHeight(): Int = barsInterface.getHeight()

    private fun isScrollable() = barsInterface.getVisibilityMode() == 1

    fun showAppBar() { appBarLayout.setExpanded(true, true) }

    private fun hideAppBar() { appBarLayout.setExpanded(false, true) }

    fun showIfNeeded() { if (!isTopVisibleBottomHidden()) showAppBar() }

    // The lock must be final before updateCollapseState reads it, so promotion runs first.
    fun setVisibilityAndLock(visibility: String, lock: String) {
        this.visibility = visibility
        this.lock = lock
        if (isScrollable()) promoteLock()
        updateCollapseState()
        updateBarLock()
        webViewHeightHelper.rootView()?.requestLayout()
    }

    // Example: containerHeight 2000, a header of 200 and toolbarHeight 147 give 1800, or 1947 when
    // the top is not shown and locked. Content of 1700 then turns "none" into "bottom" and "top"
    // into "both".
    fun promoteLock(): Boolean {
        var changed = false
        val contentHeight = getContentHeight()
        var available = getAvailableHeight()
        if (isTopOnly()) {
            available = (available - toolbarHeight).toInt()
        }
        available = (available + toolbarHeight).toInt()

        // The method returns true whenever the content fits and the bottom is not already shown
        // and locked, even when the lock value stays the same.
        if (!isBottomOnly() && contentHeight <= available) {
            lock = when (lock) {
                "none" -> "bottom"
                "top" -> "both"
                else -> lock
            }
            changed = true
        }
        return changed
    }

    // "both"/"both" matches isTopOnly and isBottomOnly, so the app bar expands and the bottom
    // offset becomes 0.
    fun updateBarLock() {
        if (isTopOnly()) {
            showAppBar()
        } else if (isTopVisibleBottomHidden()) {
            hideAppBar()
        }

        when {
            isBottomOnly() -> {
                barsInterface.setBottomOffset(0f)
            }

            isTopHiddenBottomVisible() -> {
                barsInterface.setBottomOffset(toolbarHeight)
            }
        }
    }

    fun updateCollapseState() {
        // A top or both lock disables scrolling in the webview callback and dragging of the
        // AppBarLayout together.
        when (lock) {
            "top", "both" -> {
                barsInterface.setScrollEnabled(false)
                setScrollingEnabled(false)
            }
            else -> {
                barsInterface.setScrollEnabled(true)
                setScrollingEnabled(true)
            }
        }
    }

    fun onUrlChanged(url: String?) {
        updateBarsForUrl(getProviderRules(), url)
        if (isScrollable()) promoteLock()
        updateCollapseState()
        // applyBarState runs only for non-scrollable content; scrollable content keeps the bar
        // position the user scrolled to.
        if (!isScrollable()) applyBarState()
        webViewHeightHelper.rootView()?.requestLayout()
    }

    fun applyBarState() {
        // "top" shows the app bar and pushes the bottom bar down by a toolbar height; "bottom"
        // hides the app bar and keeps the bottom bar at 0; "both" and "none" show or hide both
        // bars.
        if (visibility == "top") {
            showAppBar()
            barsInterface.setBottomOffset(toolbarHeight)
        }
        if (visibility == "both") {
            showAppBar()
            barsInterface.setBottomOffset(0f)
        }
        if (visibility == "none") {
            hideAppBar()
            barsInterface.setBottomOffset(toolbarHeight)
        }
        if (visibility == "bottom") {
            hideAppBar()
            barsInterface.setBottomOffset(0f)
        }
    }

    // true gives "top" with a "both" lock; false gives "both" with a "both" lock when sticky,
    // otherwise "none".
    fun setBarsVisible(visible: Boolean) =
        setVisibilityAndLock(
            if (visible) "top" else "both",
            if(visible || isSticky) "both" else "none"
        )

    /**
     * Refresh layout and visibility state of bars.
     */
    fun refreshLayout() {
        promoteLock()
        updateCollapseState()
        webViewHeightHelper.rootView()?.requestLayout()
    }

    fun onPageLoaded(url: String?) {
        updateBarsForUrl(getProviderRules(), url)
        if (isScrollable()) promoteLock()
        updateCollapseState()
        updateBarLock()
        webViewHeightHelper.rootView()?.requestLayout()
    }

    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
        // Only a bottom-only lock resizes the webview on scroll, and only once the webview reports
        // it is ready.
        if (lock == "bottom") {
            val ratio = 56f * heightRatio
            if (barsInterface.isWebViewReady()) {
                updateWebViewHeight(ratio)
            }
        }
    }

    fun isProviderUrl(url: String): Boolean = barsInterface.isProviderUrl(url)
}
