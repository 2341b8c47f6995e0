/*
 * Declares user registration that emits either a Result typed to the class the caller asks for or
 * an ErrorResponse.
 */
package net.wellavik.core.core_domain_auth.usecases.registeruser

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface RegisterUserUseCase {
    fun <T : Any> register(input: RegisterUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
