/*
 * Updates a cookie flag through SettingsRepository and rethrows any failure as an ErrorResponse,
 * keeping NoInternet apart from other errors.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet

class UnlinkAccountUseCaseImpl(private val repository: SettingsRepository) : UnlinkAccountUseCase {
    /**
     * Nothing is returned on success, so callers learn of a failure only through the thrown
     * ErrorResponse.
     */
    override suspend fun execute(cookieName: String, flag: Int) {
        try {
            repository.updateCookieFlag(cookieName, flag)
        } catch (throwable: Throwable) {
            throw throwable.toErrorResponse()
        }
    }

    private fun Throwable.toErrorResponse() = if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
