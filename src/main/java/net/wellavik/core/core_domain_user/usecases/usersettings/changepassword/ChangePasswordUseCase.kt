/*
 * Changes a user's password through SettingsRepository and converts the reply into the caller's
 * class. All failures become one of two ErrorResponse kinds.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.changepassword

import kotlin.reflect.KClass
import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter

interface ChangePasswordUseCase {
    /** Changes the password; gives the new session cookies as [clazz]. Throws an ErrorResponse on failure. */
    suspend fun <T : Any> execute(userId: String, password: String, clazz: KClass<T>): T
}

class ChangePasswordUseCaseImpl(private val repository: SettingsRepository) : ChangePasswordUseCase, Converter {
    override suspend fun <T : Any> execute(userId: String, password: String, clazz: KClass<T>): T =
        try {
            // The conversion runs inside the try, so a reply that cannot convert also ends as
            // Unexpected.
            repository.updatePasswordSettings(userId, password).convert(clazz)
        } catch (throwable: Throwable) {
            // A NoInternet becomes ErrorResponse.NoInternet; every other throwable becomes
            // ErrorResponse.Unexpected.
            throw if (throwable is NoInternet) ErrorResponse.NoInternet(throwable) else ErrorResponse.Unexpected(throwable)
        }
}
