/*
 * Applies a chosen vendor by writing its name into the dropdown and reporting the selection to the
 * fragment's view model.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationChange

private class VendorNameSelectionCallback(
    private val nameView: GPDropDown,
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : Function2<String, String?, Unit> {
    override fun invoke(vendorName: String, vendorId: String?) {
        nameView.setText(vendorName)

        // vendorId is nullable and is passed through unchanged as companyId.
        fragment.viewModel.selectVendor(
            InvitationChange.VendorSelection(
                vendorName = vendorName,
                companyId = vendorId,
            ),
        )
    }
}
