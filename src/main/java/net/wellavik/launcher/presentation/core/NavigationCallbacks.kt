/*
 * A host calls these on whatever page it holds. Because each default is empty, a call on a page
 * that ignores it has no effect.
 */
package net.wellavik.launcher.presentation.core

/**
 * What a page of a tabbed screen hears from its host: navigation changes, back, refresh and
 * becoming visible again. Every call has an empty default, so a page only overrides what it uses.
 */
interface NavigationCallbacks {
    fun onNavigationChanged(isScreenChange: Boolean, isBackPressed: Boolean) {}

    fun onNavigationCleared() {}

    fun onRefresh() {}

    fun onResume2() {}

    fun onBackPressed() {}

    fun onScreenUpdate() {}

    fun onReselected() {}

    fun onDetached() {}

    /** The page became the visible one. */
    fun onShown() {}
}
