/*
 * Runs after a guest save reports back. It records new guest ids, refreshes the list, shows a
 * generic feedback toast and, on a correct insertion, notifies the fragment.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function4
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.planner.multi.guestlist.R

internal class GuestCountUpdateHandler(
    private val guestId: Int?,
    private val parentId: Int?,
    private val fragment: GuestListFragment,
    private val groupId: Int?
) : Function4<Boolean, Int?, Boolean, Boolean, Unit> {
    override fun invoke(
        correctInsertion: Boolean,
        totalCount: Int?,
        closeEditingState: Boolean,
        firstGuestAddedToGuestList: Boolean
    ) {
        // With no existing guestId this is a new guest, and the reported count is stored as its id
        // string. For example, guestId null and totalCount 12 stores "12".
        if (guestId == null && totalCount != null) {
            fragment.addedGuestIds.add(totalCount.toString())
        }
        // Only a new guest without a parent is handed on to the refresh
        val guestIdValue = if (parentId == null && guestId == null) totalCount else null
        // For a new top-level guest such as the one above, the refresh scrolls to 12. If parentId
        // is 5, it passes null instead.
        fragment.viewModel.refreshGuests(scrollToGuestId = guestIdValue)
        // The toast is skipped when the fragment's binding is gone, for example after its view was
        // destroyed.
        fragment.binding?.let { binding ->
            if (closeEditingState) GPToastManager.enqueue(
                binding.toastContainer,
                GPToastType.CustomType(
                    R.color.toast_background,
                    R.color.toast_text,
                    0
                ),
                fragment.getString(R.string.feedback_message_generic)
            )
        }
        // The refresh and toast happen even when insertion failed. Only this callback depends on
        // success.
        if (correctInsertion) {
            fragment.onGuestSaved(parentId, guestId, groupId, firstGuestAddedToGuestList)
        }
    }
}
