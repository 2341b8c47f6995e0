/*
 * Wraps the analytics tracker's screen-tracking call as a no-argument function object that can be
 * invoked as a callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker

class TrackAnalyticsAction(private val analytics: AnalyticsTracker) : Function0<Unit> {
    override fun invoke() = analytics.trackScreen()
}
