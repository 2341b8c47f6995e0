package net.wellavik.core.core_domain_auth.usecases.validateemail

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface ValidateEmailUseCase {
    /** Success when [email] may be used for a new account. */
    fun validate(email: String): Single<Result<Any, ErrorResponse>>
}
