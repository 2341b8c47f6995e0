/*
 * Passes a selected position to the activity's selectCountry after a bounds check.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState

class PositionSelectionListener(
    private val state: AuthState,
    private val activity: OnBoardingActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The cast fails unless state is CountriesReceived; with three cookies, only positions 0
        // to 2 pass.
        if (position >= 0 && position < (state as AuthState.CountriesReceived).cookie.size) {
            activity.selectCountry(position)
        }
    }
}
