/*
 * Handles a role picked from the dropdown: the view records its key, and the view model receives
 * that role's position in its userRoles list.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View

class RoleSelectionListener(
    private val view: RegisterStep1View,
    private val activity: OnBoardingActivity
) : (DropdownItem) -> Unit {
    override fun invoke(role: DropdownItem) = onRoleSelected(role)
    private fun onRoleSelected(role: DropdownItem) {
        view.setSelectedRoleId(role.key)

        // Index of the selected role among the user roles, or -1 if absent.
        activity.viewModel.setSelectedCountryId(
            activity.viewModel.userRoles.indexOfFirst { it.id == role.key }
        )
    }
}
