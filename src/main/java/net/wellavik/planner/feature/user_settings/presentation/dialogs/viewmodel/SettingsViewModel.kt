/*
 * Sets out what the account settings dialog asks of its view model: a ViewState stream to observe,
 * the last Settings to read, and requests to load settings and to change the email, password,
 * community options, linked accounts or the account itself. The interface extends
 * ConnectionErrorView2.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

internal interface SettingsViewModel : ConnectionErrorView2 {

    fun getViewState(): LiveData<ViewState>

    fun getSettings(): Settings?

    fun loadSettings()

    fun editEmail(email: String)

    fun changePassword(password: String)

    fun checkPassword(password: String)

    fun saveCommunityValues(communitySettings: ChangeUserCommunitySettingsInput)

    fun addLinkedAccount(email: String)

    /**
     * The id has the type of Settings.Account.id, which is nullable there, so callers must handle
     * null first.
     */
    fun unlinkAccount(accountId: Int)

    fun deleteAccount(reason: String, password: String)
}
