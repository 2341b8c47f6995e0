package net.wellavik.core.core_domain_auth.usecases.recoverpass

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface RecoverPasswordUseCase {
    /** Asks for a password recovery mail to [email]. */
    fun recoverPassword(email: String): Single<Result<Any, ErrorResponse>>
}
