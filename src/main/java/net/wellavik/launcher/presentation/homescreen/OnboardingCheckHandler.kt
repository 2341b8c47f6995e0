/*
 * Starts onboarding only when the flag is true and the planner state's stage is 0.
 */
package net.wellavik.launcher.presentation.homescreen

internal class OnboardingCheckHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value && fragment.plannerState.stage == 0) {
            fragment.startOnboarding()
        }
    }
}
