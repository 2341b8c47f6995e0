/*
 * Shows a wizard sheet dialog for a result, with WizardSheetCloseHandler as its close callback,
 * and then logs a creation tracking event.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.ui.fragments.wizardsheet.WizardSheetDialog
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetModel

internal class WizardSheetResultHandler(
    private val fragment: HomeScreenFragment
) : (WizardSheetModel?) -> Unit {
    override fun invoke(result: WizardSheetModel?) {
        // Acts only when this fragment is the planner state's current owner.
        if (fragment.plannerState.owner != fragment) return
        // Skips when both the section items and the header title are null or empty; a null result
        // counts as both, so it is skipped, while items with no title still proceed.
        if (result?.section?.items.isNullOrEmpty() && result?.header?.title.isNullOrEmpty()) return
        WizardSheetDialog.newInstance(result, WizardSheetCloseHandler(fragment))
            .show(fragment.childFragmentManager, WizardSheetDialog::class.java.simpleName)
        TrackingApi.trackInWebView(
            fragment.trackingUrl(),
            "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);"
        )
    }
}
