/*
 * Handles a pick in the vendor search dialog by closing the dialog and forwarding the vendor's
 * name and company id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import net.wellavik.planner.features.vendor_search.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem

private class VendorSelectionCallback(
    private val dialog: VendorSearchDialog,
    private val onSelected: (String, String?) -> Unit,
) : Function1<SearchVendorItem, Unit> {
    override fun invoke(vendorItem: SearchVendorItem) {
        // The dialog is dismissed before the callback runs.
        dialog.dismiss()
        onSelected(vendorItem.name, vendorItem.companyId)
    }
}
