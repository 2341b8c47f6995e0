/*
 * Selects the country on the view model's current page, then clears loading.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class CountrySelectedAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().currentPage?.let { page: Int ->
                val id = viewModelOf().getCountryAt(page)?.id ?: return
                selectCountry(id)
                viewModelOf().loading = false
            }
        }
    }
}
