/*
 * Builds the tracking name for the group form sheet by calling formatStatus with the negated
 * isAdding flag, the sheet name and an empty string.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function1
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages

object GroupFormTrackingNameProvider : Function1<Boolean, String> {
    override fun invoke(isAdding: Boolean): String =
        TrackingLogMessages().formatStatus(!isAdding, "GroupFormBottomSheetDialog", "")
}
