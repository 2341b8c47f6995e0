/*
 * Edits a user's email: the access mode and token go to SettingsRepository.editUserEmail, and its
 * result is converted through Converter into the type given by clazz. Any throwable is rethrown as
 * ErrorResponse, with NoInternet kept distinct.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.editemail

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class EditEmailUseCaseImpl(
    private val repository: SettingsRepository
): EditEmailUseCase, Converter {
    override suspend fun <T : Any> execute(accessMode: String, accessToken: String, clazz: KClass<T>): T {
        try {
            val cookies = repository.editUserEmail(accessMode, accessToken)
            // Conversion failures are caught below like repository failures and rethrown as
            // ErrorResponse.
            return cookies.convert(clazz)
        } catch (t: Throwable) {
            throw t.toErrorResponse()
        }
    }

    fun Throwable.toErrorResponse(): ErrorResponse = when(this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
