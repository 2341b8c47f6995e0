/*
 * Declares the use case that submits a payment token for an id and reports success or an error.
 */
package net.wellavik.core.core_domain_messages.usecases.updatepayment

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface UpdatePaymentUseCase {

    fun updatePayment(id: Int, paymentToken: String): Single<Result<Boolean, ErrorResponse>>
}
