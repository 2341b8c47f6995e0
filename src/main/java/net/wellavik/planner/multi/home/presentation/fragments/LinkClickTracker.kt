/*
 * Sends the vendor layer link's click-tracking script to the web-view tracker in the fragment's
 * tracking context, and tracks nothing if any part of that chain is null.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.libs.lib_tracking.utils.TrackingApi

class LinkClickTracker(
    private val layer: VendorLayer,
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        layer.link?.trackingParams?.click?.javascript?.let {
            TrackingApi.trackInWebView(
                HomeFragment.trackingContext(fragment),
                it
            )
        }
    }

}
