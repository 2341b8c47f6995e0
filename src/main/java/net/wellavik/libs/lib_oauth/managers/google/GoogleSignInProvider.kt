/*
 * Wraps Google Play services sign-in for an Android activity and turns each activity-result round
 * trip into an RxJava Single of a UserInfo or an ErrorResponse. Each sign-in call creates a
 * PublishSubject and registers a handler for RC_SIGNIN with the CallbackManager. It then launches
 * the Google sign-in screen or the One Tap prompt and returns the subject's first emission. The
 * handler removes its own registration and maps the returned Intent to Success or Failure. Both
 * sign-in flows use the same RC_SIGNIN code, while saving a password uses RC_SAVE_PASSWORD and
 * sends nothing back.
 */
package net.wellavik.libs.lib_oauth.managers.google

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_oauth.OAuthResources
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleErrorResponse.SignInErrors
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

class GoogleSignInProvider(
    private val googleServerClientId: String,
    private val callbackManager: CallbackManager,
    private val activity: Activity,
) : SignInProvider {

    /**
     * The classic full-screen flow uses this client, built once in init; One Tap and its
     * credential parsing use oneTapClient.
     */
    private val googleSignInClient: GoogleSignInClient
    private val oneTapClient: SignInClient

    init {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

        // The email scope is requested only when the permissions resource array contains "email",
        // so without it the account's email comes back null.
        activity.resources.getStringArray(OAuthResources.permissions).let {
            if (it.contains("email")) {
                builder.requestEmail()
            }
        }
        // Requesting an ID token for the server client ID is what fills UserInfo.accessToken after
        // a successful sign-in.
        builder.requestIdToken(googleServerClientId)
        this.googleSignInClient = GoogleSignIn.getClient(activity, builder.build())
        this.oneTapClient = Identity.getSignInClient(activity)
    }

    override fun signInWithGoogle(): Single<Result<UserInfo, ErrorResponse>> {
        val subject = PublishSubject.create<Result<UserInfo, ErrorResponse>>()
        // The handler is registered before the activity is launched so that the result has a
        // receiver, and it unregisters first so it runs only once.
        callbackManager.register(RC_SIGNIN) { _, data ->
            callbackManager.remove(RC_SIGNIN)

            // Exactly one of the three listeners decides the outcome: a cancelled task becomes
            // Cancelled, a failure goes through emitError's mapping, and a success becomes a
            // UserInfo.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnCanceledListener { emitCancelled(subject) }
                .addOnFailureListener { error -> emitError(subject, error) }
                .addOnSuccessListener { user ->
                    if (user == null) {
                        // A null account is reported as an Unexpected failure and not dropped, so
                        // the Single still ends.
                        subject.onNext(
                            Failure(
                                ErrorResponse.Unexpected(
                                    cause = NullPointerException("result is null")
                                )
                            )
                        )
                    } else {
                        // The ID token is stored as accessToken, and password keeps its null
                        // default.
                        subject.onNext(
                            Success(
                                UserInfo(
                                    id = user.id,
                                    accessToken = user.idToken,
                                    name = user.displayName,
                                    email = user.email,
                                    avatar = user.photoUrl?.toString()
                                )
                            )
                        )
                    }
                }
        }


        activity.startActivityForResult(
            googleSignInClient.signInIntent,
            RC_SIGNIN
        )

        // A PublishSubject does not replay, so the caller has to subscribe before the activity
        // result arrives or the result is lost.
        return subject.firstOrError()
    }

    /**
     * When filterByAuthorized is true, only accounts that have signed in before are offered, and a
     * dismissed prompt reports that flag back in SignInErrors.Prompt.
     */
    override fun signInWithOneTap(filterByAuthorized: Boolean): Single<Result<UserInfo, ErrorResponse>> {
        val subject = PublishSubject.create<Result<UserInfo, ErrorResponse>>()

        // The prompt can offer both saved passwords and Google ID-token accounts, so the
        // credential returned may be of either kind.
        val signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build()
            )
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    // Your server's client ID, not your Android client ID.
                    .setServerClientId(googleServerClientId)
                    // When true, only show accounts previously used to sign in.
                    .setFilterByAuthorizedAccounts(filterByAuthorized)
                    .build()
            )
            .build()

        // The listeners are tied to the activity, so Play services drops them when the activity
        // stops. On success, the prompt is launched under RC_SIGNIN and its result goes to the
        // handler registered below.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(activity) { result ->
                try {
                    ActivityCompat.startIntentSenderForResult(
                        activity,
                        result.pendingIntent.intentSender,
                        RC_SIGNIN, null, 0, 0, 0,
                        null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // A prompt that cannot be launched ends the Single with an Unexpected failure
                    // that wraps the send exception.
                    subject.onNext(
                        Failure(
                            ErrorResponse.Unexpected(cause = e)
                        )
                    )
                }
            }
            .addOnFailureListener(activity) { exception ->
                Log.d(this::class.simpleName, exception.localizedMessage)
                // No credential to offer: the prompt ends quietly, as when it is dismissed.
                emitCancelled(subject)
            }

        callbackManager.register(RC_SIGNIN) { _, data ->
            callbackManager.remove(RC_SIGNIN)
            try {
                // This call throws ApiException when the user dismisses the prompt or no
                // credential is in the Intent.
                val credentials: SignInCredential = oneTapClient.getSignInCredentialFromIntent(data)

                // For One Tap, the credential id is the account identifier, so it fills both id
                // and email. A password credential has no ID token, and a Google credential has no
                // password.
                subject.onNext(
                    Success(
                        UserInfo(
                            id = credentials.id,
                            accessToken = credentials.googleIdToken,
                            password = credentials.password,
                            name = credentials.displayName,
                            email = credentials.id,
                            avatar = credentials.profilePictureUri?.toString()
                        )
                    )
                )

            } catch (apiException: ApiException) {
                val error = ErrorResponse.Unexpected(cause = apiException)
                val errorCode = apiException.statusCode

                subject.onNext(
                    Failure(
                        when (errorCode) {
                            // Only CANCELED becomes a Prompt error. Every other status code stays
                            // an Unexpected error that wraps the ApiException.
                            CommonStatusCodes.CANCELED -> {
                                SignInErrors.Prompt(filterByAuthorized)
                            }
                            else -> error
                        }
                    )
                )
            }
        }
        return subject.firstOrError()
    }

    /**
     * Despite the name, this method asks Play services to offer saving the given credentials.
     * Failures are only logged, and no result is returned.
     */
    override fun signInWithPassword(email: String, password: String) {
        val signInPassword = SignInPassword(email, password)
        val signInRequest = SavePasswordRequest.builder()
            .setSignInPassword(signInPassword)
            .build()

        Identity.getCredentialSavingClient(activity)
            .savePassword(signInRequest)
            .addOnFailureListener { exception ->
                Log.d(
                    GoogleSignInProvider::class.simpleName,
                    Log.getStackTraceString(exception)
                )
            }
            .addOnSuccessListener { result ->
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    result.pendingIntent.intentSender,
                    RC_SAVE_PASSWORD, null,
                    0,
                    0,
                    0,
                    null
                )
            }
    }

    /**
     * Shared by the Task cancel listener and the One Tap failure path; both report a plain
     * Cancelled failure.
     */
    private fun emitCancelled(subject: PublishSubject<Result<UserInfo, ErrorResponse>>) {
        subject.onNext(
            Failure(
                SignInErrors.Cancelled
            )
        )
    }

    /**
     * An ApiException carrying SIGN_IN_CANCELLED maps to null, which the elvis then turns into
     * Cancelled. Any other exception, for example a network ApiException, becomes Unexpected.
     */
    private fun emitError(
        subject: PublishSubject<Result<UserInfo, ErrorResponse>>,
        exception: Exception
    ) {
        subject.onNext(
            Failure(
                when {
                    exception is ApiException &&
                    exception.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED ->
                        null
                    else -> ErrorResponse.Unexpected(exception)
                } ?: SignInErrors.Cancelled
            )
        )
    }

    companion object {
        /**
         * Both sign-in flows use this code, so a result under it is handled by whichever handler
         * is registered at that moment.
         */
        private const val RC_SIGNIN = 1000
        private const val RC_SAVE_PASSWORD = 1001
    }

}
