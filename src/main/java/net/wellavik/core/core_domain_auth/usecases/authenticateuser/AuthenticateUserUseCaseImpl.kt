/*
 * Signs a user in through the repository and converts the returned value into the class the caller
 * passes. The input is first converted to a sign-in input. Errors emitted by the repository's
 * Single become Unexpected failures. Each failure's CustomError is then mapped to an ErrorResponse
 * by the extension below, so subscribers see a Success or a Failure rather than a stream error.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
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
import kotlin.reflect.KClass

class AuthenticateUserUseCaseImpl(private val authRepository: AuthRepository) : AuthenticateUserUseCase, Converter {

    override fun <T : Any> authenticate(
        input: AuthenticateUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = try {
        // If input conversion or the repository call throws before a Single exists, the outer
        // catch still returns a Single holding an Unexpected failure.
        authRepository
            .signIn(input.convert(SignInInput::class))
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toErrorResponse())
                    is Success -> try {
                        // A failed conversion of the success value becomes a failure here instead
                        // of an error in the stream.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    } catch (e: Exception) {
        Single.just(Failure(Unexpected(cause = e).toErrorResponse()))
    }

    // Bad requests are told apart by the reference code the API returns
    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is BadRequest -> when (code) {
            // For example, a BadRequest with code 26020 becomes ReferenceError, 26100 becomes
            // ReferenceNotFound, and any other code becomes a plain BadRequest.
            26010,
            26020 -> AuthenticateUserError.ReferenceError(this)
            26100 -> AuthenticateUserError.ReferenceNotFound(this)
            else -> AuthenticateUserError.BadRequest(this)
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
