package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

internal interface SettingsViewModel : ConnectionErrorView2 {

    /**
     * Star-projected, so observers must check which content type they received.
     */
    val viewState : LiveData<ViewState<*>>

    val settings : Settings

    fun loadSettings()

    fun updateEmail(email: String)

    fun updateContact(name: String, phone: String)

    fun onEmailChanged(text : String)

    fun changeCommunitySettings(input: ChangeUserCommunitySettingsInput)

    fun onOptionSelected(optionId: Int)

    /**
     * Accounts are identified by email here, not by Account.id.
     */
    fun unlinkAccount(email: String)

    /**
     * Takes an email like unlinkAccount, so callers need no account id.
     */
    fun removeAccount(email: String)
}
