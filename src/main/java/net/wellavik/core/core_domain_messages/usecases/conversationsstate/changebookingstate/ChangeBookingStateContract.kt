/*
 * Use case for a vendor's booking state. Both public calls go through setHired, which calls the
 * repository's setConversationFlag and reduces the answer to a done flag.
 */
package net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.toDone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Marks the vendor of a conversation hired (booked) or discarded. */
interface ChangeBookingStateContract {
    fun bookVendor(vendorId: Int): Single<Result<Boolean, ErrorResponse>>
    fun discardVendor(vendorId: Int): Single<Result<Boolean, ErrorResponse>>
}

sealed class ChangeBookingStateError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * The only subtype; the repository's CustomError becomes its cause.
     */
    class RequestError(cause: Throwable? = null) : ChangeBookingStateError(cause)
}

class ChangeBookingStateUseCase(private val repository: ConversationRepository) : ChangeBookingStateContract {
    /**
     * Booking means hired is true; discarding passes false.
     */
    override fun bookVendor(vendorId: Int) = setHired(vendorId, true)

    override fun discardVendor(vendorId: Int) = setHired(vendorId, false)

    /**
     * The vendor id is passed as setConversationFlag's first argument. Failures other than
     * NoInternet become RequestError, and success is always true.
     */
    private fun setHired(vendorId: Int, hired: Boolean) =
        repository.setConversationFlag(vendorId, hired).toDone { ChangeBookingStateError.RequestError(it) }
}
