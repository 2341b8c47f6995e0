/*
 * A contract for saving one user's community settings from the given input.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings

interface ChangeUserCommunitySettingsUseCase {
    /** Throws an ErrorResponse on failure. */
    suspend fun execute(userId: String, input: ChangeUserCommunitySettingsInput)
}
