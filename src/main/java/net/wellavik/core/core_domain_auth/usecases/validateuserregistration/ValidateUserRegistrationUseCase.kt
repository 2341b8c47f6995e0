package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface ValidateUserRegistrationUseCase {
    /** Success(true) when the backend accepts the sign-up data. */
    fun validate(input: ValidateUserRegistrationInput): Single<Result<Any, ErrorResponse>>
}
