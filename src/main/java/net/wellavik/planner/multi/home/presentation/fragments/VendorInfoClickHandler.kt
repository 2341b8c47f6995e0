/*
 * Opens vendor search for a found vendor's category by firing that option's click-tracking script,
 * building a search category from the layer's vendor fields and showing the search dialog in the
 * parent fragment manager.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.vendor_search.VendorSearchDialog
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.home.HomeStrings

class VendorInfoClickHandler(
    private val layer: VendorLayer,
    private val fragment: HomeFragment
) : (VendorInfo) -> Unit {

    override fun invoke(it: VendorInfo) {
        // Tracking fires only when every link from options to the script is present.
        layer.options?.found?.trackingParams?.click?.javascript?.let {
            TrackingApi.trackInWebView(
                HomeFragment.trackingContext(fragment),
                it
            )
        }
        // Each missing vendor field falls back to 0 or an empty string, so the dialog still opens
        // when no vendor was found.
        val category = VendorSearchCategory(
             layer.options?.found?.vendor?.categoryId ?: 0,
             layer.options?.found?.vendor?.categoryDescription ?: "",
             layer.options?.found?.vendor?.categoryIcon ?: "",
             layer.options?.found?.vendor?.categoryUrlTools ?: ""
        )

        // The feature flag is read from the fragment's flag manager at the moment of the tap.
        VendorSearchDialog.newInstance(
             category,
             HomeStrings.HIDE_BUTTON,
             HomeStrings.NO_QUERY,
             HomeStrings.HOME_SCREEN,
             HomeStrings.HIDE_BUTTON,
             featureFlag = fragment.flagSystemManager.stringFlag
        ).show(
             fragment.parentFragmentManager,
             VendorSearchDialog::class.java.simpleName
        )
    }
}
