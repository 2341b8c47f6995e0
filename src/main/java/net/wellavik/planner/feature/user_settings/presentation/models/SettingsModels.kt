/*
 * Names the outcomes of the account settings operations: one object per success in SettingsModels
 * and one per failure in EmailSettingsModels. Because both trees are sealed, a `when` over either
 * one is checked for exhaustiveness.
 */
package net.wellavik.planner.feature.user_settings.presentation.models

import net.wellavik.libraries.base.classes.ErrorResponse

/** What the account settings view model posts as content when an operation succeeds. */
sealed class SettingsModels {
    /**
     * These are singleton objects, so results are compared by identity and carry no data.
     */
    object SettingsLoaded : SettingsModels()
    object EmailChanged : SettingsModels()
    object PasswordChanged : SettingsModels()
    object PasswordChecked : SettingsModels()
    object CommunityValuesSaved : SettingsModels()
    object LinkedAccountAdded : SettingsModels()
    object AccountUnlinked : SettingsModels()
    object AccountDeleted : SettingsModels()
}

/** What the account settings view model posts as error when an operation fails. */
sealed class EmailSettingsModels : ErrorResponse() {
    /**
     * The errors mirror the successes by operation, for example EditEmailError for EmailChanged
     * and DeleteAccountError for AccountDeleted.
     */
    object LoadSettingsError : EmailSettingsModels()
    object EditEmailError : EmailSettingsModels()
    object ChangePasswordError : EmailSettingsModels()
    object CheckPasswordError : EmailSettingsModels()
    object SaveCommunityError : EmailSettingsModels()
    object UnlinkAccountError : EmailSettingsModels()
    object DeleteAccountError : EmailSettingsModels()
}
