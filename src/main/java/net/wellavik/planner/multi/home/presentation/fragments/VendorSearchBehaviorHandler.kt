/*
 * Passes a vendor search behavior to the fragment's showVendorSearch together with its activity,
 * and skips the request when the fragment has no activity.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.HomeVendorSearchDialog

class VendorSearchBehaviorHandler(
    private val fragment: HomeFragment
) : (HomeVendorSearchDialog.VendorSearchBehavior) -> Unit {

    override fun invoke(behavior: HomeVendorSearchDialog.VendorSearchBehavior) {
        fragment.activity?.let { fragment.showVendorSearch(it, fragment, behavior) }
    }
}
