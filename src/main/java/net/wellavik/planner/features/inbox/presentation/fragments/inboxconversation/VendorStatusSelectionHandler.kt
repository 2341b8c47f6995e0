/*
 * Turns a picked selector item into a booking update. The item's id is compared with the values of
 * the HIRED and DISCARDED options, and the matching call is made on the fragment's
 * flagSystemManager.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.ui.fragments.selectors.model.SelectableItem

/**
 * Vendor status selection handler.
 *
 * Handles vendor status selection events (HIRED/DISCARDED).
 */
class VendorStatusSelectionHandler(
    private val fragment: ConversationFragment
) : (SelectableItem) -> Unit {
    override fun invoke(selected: SelectableItem) {
        onVendorStatusSelected(selected)
    }

    private fun onVendorStatusSelected(selected: SelectableItem) {
        // The when has no else branch, so an id matching neither option is ignored.
        when (selected.id) {
            ConversationResponse.VendorStatusOption.HIRED.value ->
                fragment.flagSystemManager.markAsBooked()

            // Reached only when the id did not equal the HIRED value.
            ConversationResponse.VendorStatusOption.DISCARDED.value ->
                fragment.flagSystemManager.markAsNotBooked()
        }
    }
}
