/*
 * Callback contract for ConnectionErrorView. An implementer overrides only what it needs.
 */
package net.wellavik.planner.ui.views.connectionerror

/**
 * The side of a screen that a [ConnectionErrorView] reports to: [onRetry] when the user taps retry
 * on the error, [onActionShown] when the screen's error action is shown again. Both do nothing
 * unless overridden.
 */
interface ConnectionErrorView2 {
    fun onRetry() {}

    fun onActionShown() {}
}
