/*
 * Reloads the home screen for every flag change, whatever the flag's value.
 */
package net.wellavik.planner.multi.home.presentation.fragments

class FlagChangeHandler(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        HomeFragment.reloadHome(fragment)
    }

}
