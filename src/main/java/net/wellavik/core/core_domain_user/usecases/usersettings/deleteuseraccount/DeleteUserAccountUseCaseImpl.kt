package net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet

class DeleteUserAccountUseCaseImpl(
    private val repository: SettingsRepository
) : DeleteUserAccountUseCase {
    /**
     * updateCookieValue takes the password before the reason, and any failure reaches the caller as
     * an ErrorResponse, never as the raw throwable.
     */
    override suspend fun execute(userId: String, reason: String, password: String) {
        try {
            repository.updateCookieValue(userId, password, reason)
        } catch (t: Throwable) {
            throw t.toErrorResponse()
        }
    }

    fun Throwable.toErrorResponse(): ErrorResponse = when(this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
