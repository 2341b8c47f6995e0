/*
 * Shows a special offer in a bottom sheet. Its button passes the offer URL to the home view model
 * with a tracking string, then closes the sheet. Both the offer and the view model come from
 * newInstance and are kept in plain fields.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.specialoffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.planner.multi.home.databinding.DialogSpecialOfferBinding

/** The home's special offer: its title, and a button that opens the offer's page. */
class SpecialOfferDialog : BottomSheetDialogFragment() {
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private var binding: DialogSpecialOfferBinding? = null
    private var specialOffer: SpecialOffer? = null
    private var homeScreen: HomeScreenViewModel? = null

    companion object {
        /**
         * Both values are required here, so a sheet made through this function starts with both
         * set.
         */
        fun newInstance(specialOffer: SpecialOffer, homeScreen: HomeScreenViewModel): SpecialOfferDialog =
            SpecialOfferDialog().apply {
                this.specialOffer = specialOffer
                this.homeScreen = homeScreen
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogSpecialOfferBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (specialOffer == null || homeScreen == null) {
            // Recreated by the system without its offer and view model; nothing to show.
            dismiss()
            return
        }
        binding?.run {
            offerTitle.text = specialOffer?.title
            seeOffer.setOnClickListener {
                // Passes the offer's URL and a fixed tracking string to the home view model.
                homeScreen?.openUrlWithTracking(
                    specialOffer?.url,
                    "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);"
                )
                // Closes the sheet after handing off the URL.
                dismiss()
            }
        }
    }
}
