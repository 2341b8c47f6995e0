/*
 * Packages the fragment's analytics opener as a Function0 object, callable wherever a no-argument
 * callback is expected.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0

/**
 * Calls openAnalytics on the held fragment.
 */
internal class OpenAnalyticsFunction(private val fragment: EventDetailFragment) : Function0<Unit> {
    override operator fun invoke() {
        fragment.openAnalytics()
    }
}
