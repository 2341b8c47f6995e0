/*
 * Maps a Boolean flag to the list form bottom sheet's tracking name through
 * TrackingLogMessages.formatStatus.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function1
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages

internal object ListFormTrackingNameProvider : Function1<Boolean, String> {
    private fun buildTrackingName(isSards: Boolean): String {
        // The flag is inverted, so invoke(true) passes false, and a new TrackingLogMessages is
        // built on each call.
        return TrackingLogMessages().formatStatus(
            !isSards,
            "ListFormBottomSheetDialog",
            ""
        )
    }

    override operator fun invoke(isSards: Boolean): String {
        return buildTrackingName(isSards = isSards)
    }
}
