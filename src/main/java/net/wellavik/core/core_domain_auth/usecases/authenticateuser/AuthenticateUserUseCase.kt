/*
 * Declares user authentication that emits either a Result typed to the class the caller asks for
 * or an ErrorResponse.
 */
package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface AuthenticateUserUseCase {
    fun <T : Any> authenticate(input: AuthenticateUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
