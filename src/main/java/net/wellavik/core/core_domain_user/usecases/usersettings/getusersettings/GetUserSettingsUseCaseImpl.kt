/*
 * Fetches a user's settings from SettingsRepository, converts them to the caller's chosen type,
 * and rethrows any failure as an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

class GetUserSettingsUseCaseImpl(private val repository: SettingsRepository) : GetUserSettingsUseCase, Converter {
    override suspend fun <T : Any> execute(userId: String, clazz: KClass<T>): T =
        try {
            // Conversion runs inside the try, so a convert failure is wrapped like a repository
            // failure.
            repository.getSettings(userId).convert(clazz)
        } catch (throwable: Throwable) {
            throw throwable.toErrorResponse()
        }

    /**
     * A NoInternet throwable becomes ErrorResponse.NoInternet; any other throwable becomes
     * ErrorResponse.Unexpected.
     */
    private fun Throwable.toErrorResponse() = if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
