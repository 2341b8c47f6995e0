/*
 * Gives any implementing class an extension that sets the accessibility description of the setting
 * row's container from a string resource formatted with the setting's name.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.accessibility

import net.wellavik.libraries.accessibility.extensions.setupAccessibility
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.databinding.ItemSettingBinding

internal interface SettingAccessibilityHost {

    fun ItemSettingBinding.bindSettingDescription(settingName: String) {
        settingContainer.apply {
            setupAccessibility(resources.getString(GuestListStrings.settingItemDescription, settingName))
        }
    }
}
