/*
 * The two calls a screen exposes so an analytics sheet can track that screen's page view again.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics

/**
 * The screen under the analytics sheet: its page view is tracked again when the sheet closes or
 * the screen comes back.
 */
interface AnalyticsTracker {
    fun trackScreen()
    fun closeAnalytics()
}
