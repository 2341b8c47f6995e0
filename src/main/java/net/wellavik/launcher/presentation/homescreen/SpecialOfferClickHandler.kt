/*
 * Handles a special-offer click only while the planner stage is 0: it logs a tracking event
 * through the web-view tracker, then shows the offer dialog; at any other stage the click does
 * nothing.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOfferDialog
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.libs.lib_tracking.utils.TrackingApi

internal class SpecialOfferClickHandler(
    private val fragment: HomeScreenFragment
) : (SpecialOffer) -> Unit {
    override fun invoke(specialOffer: SpecialOffer) {
        if (fragment.plannerState.stage == 0) {
            TrackingApi.trackInWebView(
                fragment.trackingUrl(),
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);"
            )
            // The dialog gets the fragment's view model and is shown on the activity's fragment
            // manager under the tag special_offer.
            SpecialOfferDialog.newInstance(fragment.viewModel, specialOffer)
                .show(fragment.requireActivity().supportFragmentManager.beginTransaction(), "special_offer")
        }
    }
}
