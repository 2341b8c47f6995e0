/*
 * Receives the close flag from the wizard sheet that WizardSheetResultHandler shows; only on true
 * does it tell the view model the wedding website sheet closed and log a close tracking event.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libs.lib_tracking.utils.TrackingApi

internal class WizardSheetCloseHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            fragment.viewModel.onWeddingWebsiteClosed()
            TrackingApi.trackInWebView(
                fragment.trackingUrl(),
                "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);"
            )
        }
    }
}
