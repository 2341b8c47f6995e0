/*
 * Asks the repository whether an email exists and passes a success through unchanged, keeping the
 * repository's value as the result. Errors emitted by the stream become Unexpected failures, and
 * each failure is mapped to an ErrorResponse, so the Single emits a Result instead of ending with
 * an error.
 */
package net.wellavik.core.core_domain_auth.usecases.recoverpass

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class RecoverPasswordUseCaseImpl(private val authRepository: AuthRepository) : RecoverPasswordUseCase {

    override fun recoverPassword(email: String): Single<Result<Any, ErrorResponse>> = authRepository
        .checkEmailExists(email)
        .onErrorReturn { Failure(Unexpected(cause = it)) }
        .map { result ->
            when (result) {
                is Failure -> Failure(result.error.toErrorResponse())
                is Success -> result
            }
        }

    /**
     * Only NoInternet keeps its own response; any other error maps to Unexpected.
     */
    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
