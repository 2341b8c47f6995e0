/*
 * Submits a payment token through the conversation repository and reduces the outcome to a success
 * flag or an ErrorResponse. Errors raised by the repository stream are first turned into a Failure
 * holding Unexpected. Every Failure then passes through mapError, so subscribers receive a Result
 * instead of an error signal.
 */
package net.wellavik.core.core_domain_messages.usecases.updatepayment

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class UpdatePaymentUseCaseImpl(private val conversationRepository: ConversationRepository) :
    UpdatePaymentUseCase, Converter {

    override fun updatePayment(
        id: Int,
        paymentToken: String
    ): Single<Result<Boolean, ErrorResponse>> =
        conversationRepository.submitPaymentToken(id, paymentToken)
            .onErrorReturn { unexpectedFailure(it) }
            .map {
                // Any Success value is replaced by true. A NoInternet error stays NoInternet, and
                // every other CustomError becomes ErrorResponse.Unexpected.
                when (it) {
                    is Failure -> Failure(it.error.mapError())
                    is Success -> Success(true)
                }
            }

    private fun unexpectedFailure(exception: Throwable): Result<Any, CustomError> {
        return Failure(Unexpected(cause = exception))
    }

    private fun CustomError.mapError(): ErrorResponse =
        if (this is NoInternet) ErrorResponse.NoInternet(this) else ErrorResponse.Unexpected(this)
}
