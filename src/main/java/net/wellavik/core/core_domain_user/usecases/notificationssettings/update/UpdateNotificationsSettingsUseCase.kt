/*
 * A contract for a partial update of one user's notification settings.
 */
package net.wellavik.core.core_domain_user.usecases.notificationssettings.update

interface UpdateNotificationsSettingsUseCase {
    /** Changes the settings given (null ones stay); throws an ErrorResponse on failure. */
    suspend fun execute(userId: String, input: UpdateNotificationsSettingsInput)
}
