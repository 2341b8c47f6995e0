/*
 * Sends an invitation message through the invitation repository and reports the outcome as a
 * Result of Boolean or ErrorResponse. The input is converted to the repository's input type.
 * Errors emitted by the repository Single are folded into Failure values, and every Failure's
 * CustomError is translated to a use-case error by mapError.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class SendInvitationMessageUseCaseImpl(
    private val invitationRepository: InvitationRepository
) : Converter, SendInvitationMessageUseCase {

    override fun execute(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>> {
        // The catch covers exceptions thrown while the chain is being built, such as from convert
        // or the repository call itself. Errors emitted later are handled by onErrorResumeNext.
        return try {
            invitationRepository.sendInvitationMessage(
                input.convert(
                    InvitationMessageInput::class
                )
            ).onErrorResumeNext {
                Single.just(Failure(Unexpected(cause = it)))
            }.map {
                when (it) {
                    is Failure -> Failure(it.error.mapError())
                    is Success -> it
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(SendInvitationMessageError.NotSent(e)))
        }
    }

    /**
     * BadRequest becomes NotSent, NoInternet keeps its meaning, and any other error is reported as
     * unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is BadRequest -> SendInvitationMessageError.NotSent(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
