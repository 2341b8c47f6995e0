/*
 * Shows each incoming vendor layer on the home fragment only while the view model's state is 0,
 * and drops the layer in any other state.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer

class VendorLayerObserver(
    private val fragment: HomeFragment
) : (VendorLayer) -> Unit {

    override fun invoke(vendorLayer: VendorLayer) {
        if (HomeFragment.viewModelOf(fragment).state() == 0) {
            HomeFragment.showVendorLayerStatic(fragment, vendorLayer)
        }
    }
}
