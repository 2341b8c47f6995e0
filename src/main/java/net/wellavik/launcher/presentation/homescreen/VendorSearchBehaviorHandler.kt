/*
 * Passes each vendor search behavior straight to the fragment's applyVendorSearchBehavior, without
 * filtering or changing the value.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog.VendorSearchBehavior

internal class VendorSearchBehaviorHandler(
    private val fragment: HomeScreenFragment
) : (VendorSearchBehavior) -> Unit {
    override fun invoke(behavior: VendorSearchBehavior) {
        fragment.applyVendorSearchBehavior(behavior)
    }
}
