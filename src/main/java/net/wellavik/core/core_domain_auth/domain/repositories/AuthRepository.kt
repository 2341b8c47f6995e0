package net.wellavik.core.core_domain_auth.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface AuthRepository {
    /** Success(true) for an account's email, Success(false) for an unknown one; asks for a password recovery. */
    fun checkEmailExists(email: String): Single<Result<Any, CustomError>>

    /** Success(true) when the email may be used for a new account. */
    fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>>

    fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>>

    fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>>

    fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>>
}
