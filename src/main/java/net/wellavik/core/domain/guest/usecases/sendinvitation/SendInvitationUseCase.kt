/*
 * Sends the online invitation by handing the edited SendInvitationInput to InvitationRepository.
 * The mutable input is converted with Converter into InvitationInfoInput, and the repository call
 * updates the invitation info. The answer is then remapped into the app's error types, so the
 * Single emits a Result instead of failing.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitation

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.repositories.InvitationRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

/** Sends the online invitation to the guests of [SendInvitationInput.guestIdList]. */
interface SendInvitationUseCase {
    fun sendInvitation(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>>
}

/** The invitation being edited; the editor fills it field by field. */
class SendInvitationInput {
    /**
     * Every field has a default, so the editor can create an empty instance and fill it in any
     * order; the nullable fields start at null.
     */
    var title: String = ""
    var message: String = ""
    var coverUrl: String? = null
    var userName: String = ""
    var partnerName: String = ""
    var eventId: Int? = null
    var date: Long? = null
    var location: String = ""
    var vendorId: Int? = null
    /**
     * Both extras start off; the sender must switch them on.
     */
    var includeWeddingWebsite: Boolean = false
    var includeRsvp: Boolean = false
    /**
     * Starts empty. Since the property is a read-only List, the editor replaces the whole list
     * rather than adding to it.
     */
    var guestIdList: List<Int> = emptyList()
}

sealed class SendInvitationError : ErrorResponse() {
    data class SendInvitationFailure(override val cause: Throwable? = null) : SendInvitationError()
}

internal class SendInvitationUseCaseImpl(
    private val invitationRepository: InvitationRepository
) : SendInvitationUseCase, Converter {
    /** Every failure but NoInternet, thrown errors included, becomes SendInvitationFailure. */
    override fun sendInvitation(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>> =
        invitationRepository.updateInvitationInfo(input.convert(InvitationInfoInput::class))
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(
                        if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                        else SendInvitationError.SendInvitationFailure(result.error)
                    )
                }
            }
            .onErrorReturn { Failure(SendInvitationError.SendInvitationFailure(it)) }
}
