/*
 * Tracks the screen, reloads the fragment's view model without a selector argument, then runs the
 * completion hook if one is set.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker

class TrackAndResetAction(
    private val analytics: AnalyticsTracker,
    private val fragment: EventDetailFragment,
) : Function0<Unit> {
    override fun invoke() {
        analytics.trackScreen()
        fragment.getViewModel().reload()
        fragment.getOnComplete()?.invoke()
    }
}
