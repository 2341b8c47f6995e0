package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.l

/**
 * The name and signature strings given to the base must match openAnalytics; renaming the method
 * leaves them stale.
 */
internal class OpenAnalyticsFunction(private val fragment: EventDetailFragment) :
    l(0, fragment, EventDetailFragment::class.java, "openAnalytics", "openAnalytics()V", 0), Function0<Unit> {
    override operator fun invoke() {
        fragment.openAnalytics()
    }
}
