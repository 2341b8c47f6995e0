/*
 * Validates sign-up data by converting the input to SignUpValidationInput and calling the
 * repository. It returns a Result whose success value is true and whose failure is an
 * ErrorResponse. Errors are handled on two paths: try/catch catches exceptions thrown while
 * building the call, and onErrorReturn catches errors the stream emits.
 */
package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class ValidateUserRegistrationUseCaseImpl(private val authRepository: AuthRepository) :
    ValidateUserRegistrationUseCase,
    Converter {

    override fun validate(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>> =
        try {
            authRepository
                .validateSignUp(input.convert(SignUpValidationInput::class))
                .onErrorReturn {
                    Failure(Unexpected(cause = it))
                }.map {
                    // The repository's success value is discarded, so callers only learn that
                    // validation passed.
                    when (it) {
                        is Success -> Success(true)
                        is Failure -> Failure(it.error.toErrorResponse())
                    }
                }
        } catch (ex: Exception) {
            // Only catches exceptions thrown synchronously, such as from convert, and returns an
            // already-failed Single.
            Single.just(Failure(Unexpected(cause = ex).toErrorResponse()))
        }

    /**
     * BadRequest is not split by code here; every BadRequest becomes ClientError.
     */
    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is BadRequest -> ValidateUserRegistrationErrorResponse.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
