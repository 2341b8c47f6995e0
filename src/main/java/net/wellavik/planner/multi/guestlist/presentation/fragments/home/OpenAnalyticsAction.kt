/*
 * A callback that, when invoked, asks the guest list fragment to open analytics.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0

internal class OpenAnalyticsAction(
    private val fragment: GuestListFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.openAnalytics()
    }
}
