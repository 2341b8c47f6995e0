/*
 * Checks whether an email can be used by calling the repository and turning its outcome into a
 * Result with an ErrorResponse failure. Stream errors become Unexpected failures, and two specific
 * BadRequest codes get their own email error types.
 */
package net.wellavik.core.core_domain_auth.usecases.validateemail

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class ValidateEmailUseCaseImpl(private val authRepository: AuthRepository) : ValidateEmailUseCase {

    /**
     * A success passes through with the repository's value untouched; only failures are rewritten.
     */
    override fun validate(email: String): Single<Result<Any, ErrorResponse>> = authRepository.checkEmailAvailability(email)
        .onErrorReturn {
            // Because the error signal becomes a Failure here, the map below also handles it, so
            // subscribers get a Result rather than an error.
            Failure(Unexpected(cause = it))
        }.map {
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.toErrorResponse())
            }
        }

    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is BadRequest -> {
            // Any code other than 20591 or 20592 becomes a generic ClientError.
            when(this.code) {
                20591 -> ValidateEmailErrorResponse.EmailBadRequestError(this)
                20592 -> ValidateEmailErrorResponse.EmailAlreadyExistsError(this)
                else -> ValidateEmailErrorResponse.ClientError(this)
            }
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

}
