package net.wellavik.core.core_domain_auth.data.datasources.remoteauth

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/** The auth backend's calls; [RemoteAuthDataSource] makes them over HTTP. */
interface RemoteAuthDataSource2 {
    fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>>
    fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>>
    fun validateEmail(email: String): Single<Result<Any, CustomError>>
    fun checkEmailExists(email: String): Single<Result<Any, CustomError>>
    fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<Any, CustomError>>
}
