/*
 * Registers a user by converting the input to a sign-up input, calling the repository and
 * converting the returned value to the class the caller passes. Errors emitted by the stream
 * become Unexpected failures, and each failure's CustomError is mapped to an ErrorResponse, so the
 * Single emits a Result rather than an error.
 */
package net.wellavik.core.core_domain_auth.usecases.registeruser

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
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

class RegisterUserUseCaseImpl(private val authRepository: AuthRepository) : RegisterUserUseCase, Converter {

    override fun <T : Any> register(
        input: RegisterUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = try {
        // If conversion or the repository call throws before a Single exists, the outer catch
        // returns a Single holding an Unexpected failure.
        authRepository.signUp(input.convert(SignUpInput::class))
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toErrorResponse())
                    is Success -> try {
                        // A failed conversion of the success value is caught here, so it becomes a
                        // failure and not a stream error.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }
    } catch (e: Exception) {
        Single.just(Failure(Unexpected(cause = e).toErrorResponse()))
    }

    /**
     * Every BadRequest maps to the same registration error, whatever its code.
     */
    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is BadRequest -> RegisterUserError.BadRequest(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
