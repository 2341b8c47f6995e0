package net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet

class DeleteUserAccountUseCaseImpl(
    private val repository: SettingsRepository
) : DeleteUserAccountUseCase {
    /**
     * All three arguments go to updateCookieValue unchanged, and any failure reaches the caller as
     * an ErrorResponse, never as the raw throwable.
     */
    override suspend operator fun invoke(token: String, accessModes: String, userId: String) {
        try {
            repository.updateCookieValue(token, accessModes, userId)
        } catch (t: Throwable) {
            throw t.toErrorResponse()
        }
    }

    fun Throwable.toErrorResponse(): ErrorResponse = when(this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
