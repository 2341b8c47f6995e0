/*
 * Loads a user's notification settings from NotificationRepository and converts them into the
 * caller's class. Repository and conversion failures alike surface as an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.notificationssettings.get

import kotlin.reflect.KClass
import net.wellavik.core.core_domain_user.domain.repositories.NotificationRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

interface GetNotificationsSettingsUseCase {
    /** Throws an ErrorResponse on failure. */
    suspend fun <T : Any> execute(userId: String, clazz: KClass<T>): T
}

class GetNotificationsSettingsUseCaseImpl(
    private val repository: NotificationRepository
) : GetNotificationsSettingsUseCase, Converter {
    override suspend fun <T : Any> execute(userId: String, clazz: KClass<T>): T =
        try {
            // The conversion runs inside the try, so a value that fails to convert is reported
            // just like a failed request.
            repository.getNotifications(userId).convert(clazz)
        } catch (throwable: Throwable) {
            // Only NoInternet keeps its meaning, as ErrorResponse.NoInternet. Every other
            // throwable is wrapped in ErrorResponse.Unexpected.
            throw if (throwable is NoInternet) ErrorResponse.NoInternet(throwable) else ErrorResponse.Unexpected(throwable)
        }
}
