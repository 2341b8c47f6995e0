/*
 * Tracks the screen, runs the fragment's completion hook if one is set, then removes the fragment
 * from the stack and shows the previous one.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker

class TrackAndDismissAction(
    private val analytics: AnalyticsTracker,
    private val fragment: EventDetailFragment,
) : Function0<Unit> {
    override fun invoke() {
        analytics.trackScreen()
        fragment.getOnComplete()?.invoke()
        // Navigation runs last, after the completion hook.
        fragment.getDeepNavigation().removeFragmentFromStackAndShowPrevious()
    }
}
