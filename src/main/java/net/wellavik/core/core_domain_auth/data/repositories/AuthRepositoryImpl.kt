/*
 * Converts domain auth inputs into the remote data source's input types, calls
 * RemoteAuthDataSource, and maps successful remote responses back into domain AuthResponse
 * objects, all as Single<Result>. The email checks pass straight through with no conversion. If
 * converting the outgoing input throws, the method returns a ready-made Failure(BadRequest). If
 * converting a successful reply throws, the result becomes Failure(Unexpected). A Failure from the
 * data source is passed on unchanged.
 */
package net.wellavik.core.core_domain_auth.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.RemoteAuthDataSource
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.domain.repositories.AuthRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class AuthRepositoryImpl(private val remoteDS: RemoteAuthDataSource) : AuthRepository, Converter {

    /**
     * The data source's Single is returned as is, with no error mapping here.
     */
    override fun checkEmailExists(email: String): Single<Result<Any, CustomError>> {
        return remoteDS.checkEmailExists(email)
    }

    /**
     * Availability is checked through the data source's validateEmail, not through
     * checkEmailExists, so the two methods hit different remote calls.
     */
    override fun checkEmailAvailability(email: String): Single<Result<Any, CustomError>> {
        return remoteDS.validateEmail(email)
    }

    override fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>> {
        return try {
            // Conversion runs eagerly, before any Single exists, so an exception here reaches the
            // outer catch and becomes a BadRequest value rather than an error signal in the
            // stream.
            val request = input.convert(RemoteSignInInput::class)

            // Only a Success value is converted. A Failure already carries a CustomError and is
            // returned untouched.
            remoteDS.signIn(request).map { result: Result<RemoteAuthResponse, CustomError> ->
                when (result) {
                    is Failure -> result
                    is Success -> try {
                        val response = result.value.convert(AuthResponse::class)
                        Success(response)
                    } catch (e: Exception) {
                        // An unreadable reply is reported as Unexpected, which keeps it apart from
                        // BadRequest for bad outgoing input. Errors signalled by the Single itself
                        // (onError) are not caught by this try.
                        Failure(Unexpected(cause = e))
                    }
                }
            }
        } catch (e: Exception) {
            // Single.just emits the Failure as a normal value, so subscribers get conversion
            // errors through onSuccess, not onError.
            Single.just(
                Failure(
                    BadRequest(cause = e)
                )
            )
        }
    }

    /**
     * Follows the same steps as signIn, using the sign-up input and response types.
     */
    override fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>> {
        return try {
            val request = input.convert(RemoteSignUpInput::class)

            remoteDS.signUp(request).map { result: Result<RemoteAuthResponse, CustomError> ->
                when (result) {
                    is Failure -> result
                    is Success -> try {
                        val response = result.value.convert(AuthResponse::class)
                        Success(response)
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                }
            }
        } catch (e: Exception) {
            Single.just(
                Failure(
                    BadRequest(cause = e)
                )
            )
        }
    }

    override fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>> {
        return try {
            val request = input.convert(RemoteSignUpValidationInput::class)
            // The data source's Result<Any> reaches the caller unmapped, since there is no reply
            // to convert.
            remoteDS.validateSignUp(request)
        } catch (e: Exception) {
            Single.just(
                Failure(
                    BadRequest(cause = e)
                )
            )
        }
    }
}
