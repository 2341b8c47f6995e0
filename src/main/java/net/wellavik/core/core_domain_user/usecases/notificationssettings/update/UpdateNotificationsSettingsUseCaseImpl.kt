/*
 * Updates a user's notification settings. execute turns the input into UpdateNotificationsInput
 * through the Converter interface, then passes it with the user id to NotificationRepository. Any
 * failure is rethrown as an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.notificationssettings.update

import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.core.core_domain_user.domain.repositories.NotificationRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

class UpdateNotificationsSettingsUseCaseImpl(
    private val repository: NotificationRepository
) : UpdateNotificationsSettingsUseCase, Converter {
    override suspend fun execute(userId: String, input: UpdateNotificationsSettingsInput) {
        try {
            val updateNotificationsInput = input.convert(UpdateNotificationsInput::class)
            repository.updateNotifications(userId, updateNotificationsInput)
        } catch (cause: Throwable) {
            // Failures from both the conversion and the repository call end up here, so every
            // error leaves as an ErrorResponse.
            throw cause.toErrorResponse()
        }
    }

    /**
     * NoInternet maps to ErrorResponse.NoInternet, and any other throwable maps to
     * ErrorResponse.Unexpected, which wraps the original.
     */
    private fun Throwable.toErrorResponse() = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
