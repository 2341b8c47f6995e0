/*
 * Calls the auth and users endpoints and turns each Retrofit Response into a Result of success or
 * CustomError. Each public call gets a service from the authService or usersService getter, passes
 * its Single through mapIfConnected, which answers NoInternet when offline, and toResult, which
 * reads both the HTTP status and an error object inside RemoteResponse bodies. The validation
 * calls then collapse the payload to Success(true) or pass failures through, while
 * checkEmailExists reads a bad-request failure as Success(false).
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth

import io.reactivex.Single
import java.net.HttpURLConnection
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.interfaces.RequestPartFactory
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class RemoteAuthDataSource(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteAuthDataSource2, Converter, RequestPartFactory {


    override fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>> =
        authService.signIn(input.toFieldMap()).mapIfConnected()

    override fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>> =
        authService.signUp(
            input.toPartMap,
            input.avatar?.filePart(AVATAR, AVATAR_EXTENSION)
        ).mapIfConnected()

    override fun validateEmail(email: String): Single<Result<Any, CustomError>> =
        authService.validateEmail(email)
            .mapIfConnected()
            .map(AuthResultMapper as Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>>)

    /**
     * Existence is probed through the password-recover endpoint: a BadRequest failure becomes
     * Success(false), any success Success(true).
     */
    override fun checkEmailExists(email: String): Single<Result<Any, CustomError>> =
        usersService.recoverPassword(email)
            .mapIfConnected()
            .map(UserExistsResultMapper as Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>>)

    override fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<Any, CustomError>> =
        authService.validateSignUp(input.toFieldMap())
            .mapIfConnected()
            .map(ValidationResultMapper as Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>>)

    /**
     * isInternetAvailable is checked when this is called, as the Single is built, not on
     * subscription; offline, the request Single is never subscribed and Failure(NoInternet()) is
     * emitted instead.
     */
    private fun <T> Single<Response<T>>.mapIfConnected(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) {
            map { it.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * A getter, so each access calls httpClient.createService again.
     */
    private val authService: AuthService
        get() = httpClient.createService(AuthService::class.java, apiUrl)

    /**
     * A 2xx with a null body becomes NotFound, and a body that is not a RemoteResponse is always
     * Success. A RemoteResponse with a non-null error is mapped by its code, defaulting to 500:
     * code 26010 gives BadRequest(26010), a missing code gives 500 and so Unexpected.
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
        if (isSuccessful) {
            body()?.let { body ->
                when (val remoteError = (body as? RemoteResponse)?.error) {
                    null -> Success(body)
                    else -> Failure(mapHttpError(
                        remoteError.code ?: HTTP_INTERNAL_ERROR,
                        Throwable(message = remoteError.message)
                    ))
                }
            } ?: Failure(NotFound())
        } else {
            val error = mapHttpError(
                code(),
                Throwable(message = errorBody()?.string())
            )
            Failure(error)
        }

    private val usersService: UsersService
        get() = httpClient.createService(UsersService::class.java, apiUrl)

    /**
     * HTTP 400, 401 and 404 map to their types without a code; any unlisted value, e.g. 403 or
     * 500, falls to Unexpected.
     */
    private fun mapHttpError(httpCode: Int, cause: Throwable): CustomError {
        return when (httpCode) {
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(
                cause = cause
            )
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(cause = cause)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(cause = cause)
            // Remote error codes reported as bad requests, keeping the code
            26000,
            26010,
            26020,
            26100,
            30000,
            20590,
            20591,
            20592,
            20593 -> BadRequest(httpCode, cause = cause)
            else -> Unexpected(cause = cause)
        }
    }

    private companion object {
        private const val HTTP_INTERNAL_ERROR = 500
        private const val AVATAR = "avatar"
        private const val AVATAR_EXTENSION = "$AVATAR.jpg"
    }

    /**
     * AuthResultMapper and ValidationResultMapper share one body: a Failure passes through with
     * its payload type widened, and anything else becomes Success(true), dropping the response
     * body.
     */
    private object AuthResultMapper : Function1<Result<*, CustomError>, Result<Any, CustomError>> {
        override fun invoke(result: Result<*, CustomError>): Result<Any, CustomError> =
            if (result is Failure<*>) {
                result as Result<Any, CustomError>
            } else {
                Success(true)  // Return true on success
            }
    }

    private object ValidationResultMapper: Function1<Result<*, CustomError>, Result<Any, CustomError>>  {
        override fun invoke(result: Result<*, CustomError>): Result<Any, CustomError> =
            if (result is Failure<*>) {
                result as Result<Any, CustomError>  // Cast the error directly
            } else {
                Success(true)  // Return true on success
            }
    }

    /**
     * Any BadRequest, including the remote codes mapped in mapHttpError, becomes Success(false);
     * other failures such as NoInternet or Unauthorized pass through unchanged.
     */
    private object UserExistsResultMapper: Function1<Result<*, CustomError>, Result<Any, CustomError>>  {
        override fun invoke(result: Result<*, CustomError>): Result<Any, CustomError> = when (result) {
            is Failure<*> -> {
                when (result.error) {
                    is BadRequest -> Success(false)
                    else -> result as Result<Any, CustomError>
                }
            }

            else -> Success(true)
        }
    }

}
