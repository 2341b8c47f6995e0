/*
 * Links an email to a user by sending a settings request through SettingsRepository and turning
 * the reply into a Result of true or an ErrorResponse. An upstream stream error first becomes a
 * Failure, then every Failure's error is mapped, so the caller receives the error as a Failure
 * value rather than as an error signal.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount

import io.reactivex.Single

import net.wellavik.core.core_domain_user.domain.repositories.SettingsRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class LinkAccountUseCaseImpl(private val repository: SettingsRepository) : LinkAccountUseCase {
    override fun linkAccount(userId: String, email: String): Single<Result<Boolean, ErrorResponse>> =
        repository.sendSettingsRequest(userId, email).onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
    .map {
        when (it) {
            is Failure -> Failure(it.error.toErrorResponse())
            is Success -> Success(true)
        }
    }

    private fun CustomError.toErrorResponse() = if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
