/*
 * A no-argument callback that, when invoked, asks the held analytics tracker to close its
 * analytics.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker

internal class AnalyticsTrackAction(
    private val tracker: AnalyticsTracker
) : Function0<Unit> {
    override fun invoke() {
        tracker.closeAnalytics()
    }
}
