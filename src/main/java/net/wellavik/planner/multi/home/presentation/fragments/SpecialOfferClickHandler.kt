/*
 * Handles a tap on a special offer by logging a fixed click script through the web-view tracker
 * and then showing the offer in a dialog over the activity.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialog

class SpecialOfferClickHandler(
    private val fragment: HomeFragment
) : (SpecialOffer) -> Unit {

    override fun invoke(specialOffer: SpecialOffer) {
        showSpecialOffer(specialOffer)
    }

    private fun showSpecialOffer(specialOffer: SpecialOffer) {
        // A view model state other than 0 drops the tap, with no tracking and no dialog.
        if (HomeFragment.viewModelOf(fragment).state() == 0) {
            TrackingApi.trackInWebView(
                HomeFragment.trackingContext(fragment),
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);"
            )
            // The tracking above has already run, so a fragment without an activity records the
            // click but shows no dialog.
            fragment.activity?.let {
                SpecialOfferDialog.newInstance(
                    specialOffer,
                    fragment.homeScreen
                ).show(it.supportFragmentManager.beginTransaction(), "special_offer")
            }
        }
    }
}
