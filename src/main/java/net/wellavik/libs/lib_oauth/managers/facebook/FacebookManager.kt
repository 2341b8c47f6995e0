/*
 * Runs a Facebook login or a profile read and hands the outcome back as an Rx Single.
 * signInWithFacebook first registers two routes: this app's CallbackManager for the SDK's login
 * request code, and a FacebookCallback on the shared LoginManager. It then starts the login. The
 * result travels from CallbackManager to the SDK callback manager, then to the FacebookCallback,
 * and finally to a SingleSubject. getUserInfo instead makes a Graph request with the current
 * access token.
 */
package net.wellavik.libs.lib_oauth.managers.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_oauth.OAuthResources
import net.wellavik.libs.lib_oauth.extensions.toProfilePictureUrl
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import com.facebook.CallbackManager as FacebookCallbacks

/** The main screen's name for the Facebook login. */
typealias FacebookAuthManager = FacebookManager

/**
 * Facebook login through the Facebook SDK's LoginManager, with the read permissions of
 * [OAuthResources.permissions]. The login activity's result comes back through [callbackManager].
 */
class FacebookManager(
    private val activity: Activity,
    private val callbackManager: CallbackManager,
) : FacebookSignInProvider {

    /**
     * One SDK callback manager per FacebookManager; the module's factory builds a new one with
     * each manager.
     */
    private val facebookCallbacks = FacebookCallbacks.Factory.create()

    /**
     * The login starts at once; subscribe before its result arrives.
     */
    override fun signInWithFacebook(): Single<Result<String, ErrorResponse>> {
        // A SingleSubject keeps the first outcome, and any later onSuccess on it is ignored.
        val subject = SingleSubject.create<Result<String, ErrorResponse>>()
        val loginManager = LoginManager.getInstance()
        // Registered before the login starts, so the result is never left without a route. The
        // entry removes itself first, and a second sign-in replaces the first entry.
        callbackManager.register(RC_LOGIN) { resultCode, data ->
            callbackManager.remove(RC_LOGIN)
            facebookCallbacks.onActivityResult(RC_LOGIN, resultCode, data)
        }
        loginManager.registerCallback(facebookCallbacks, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Every outcome unregisters from the shared LoginManager, so a later login does
                // not reach this subject.
                loginManager.unregisterCallback(facebookCallbacks)
                subject.onSuccess(Success(result.accessToken.token))
            }

            override fun onCancel() {
                loginManager.unregisterCallback(facebookCallbacks)
                // A cancelled login is a Failure value, not a stream error.
                subject.onSuccess(Failure(SignInError.ErrorCancelled))
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(facebookCallbacks)
                subject.onSuccess(Failure(ErrorResponse.Unexpected(cause = error)))
            }
        })
        // The permissions come from a string array resource that is read at call time.
        loginManager.logInWithReadPermissions(
            activity,
            activity.resources.getStringArray(OAuthResources.permissions).toList()
        )
        return subject
    }

    /**
     * Both aliases start a fresh login on every call; getToken does not reuse a stored token.
     */
    fun signIn(): Single<Result<String, ErrorResponse>> = signInWithFacebook()

    fun getToken(): Single<Result<String, ErrorResponse>> = signInWithFacebook()

    /**
     * Reads id, name and email of the logged-in account from the Graph API.
     */
    fun getUserInfo(): Single<Result<UserInfo, ErrorResponse>> = Single.create { emitter ->
        // Without a logged-in account the request fails and the failure is emitted.
        val token = AccessToken.getCurrentAccessToken()
        val request = GraphRequest.newMeRequest(token) { user, response ->
            val error = response?.error
            // A missing user or a Graph error gives a Failure; cause is null when only the user is
            // missing.
            if (user == null || error != null) {
                emitter.onSuccess(Failure(ErrorResponse.Unexpected(cause = error?.exception)))
            } else {
                // optString gives an empty string for a missing field, so an empty email becomes
                // null while an empty name stays empty.
                val id = user.optString("id")
                emitter.onSuccess(
                    Success(
                        UserInfo(
                            id = id,
                            accessToken = token?.token,
                            name = user.optString("name"),
                            email = user.optString("email").takeIf { it.isNotEmpty() },
                            avatar = id.toProfilePictureUrl().toString()
                        )
                    )
                )
            }
        }
        request.parameters = Bundle().apply { putString("fields", "id,name,email") }
        // The request runs asynchronously and the callback above emits later. Each subscription
        // sends a new request.
        request.executeAsync()
    }

    /**
     * Only reads the current profile; it never starts a login.
     */
    override fun linkAccount(): Single<Result<UserInfo, ErrorResponse>> = getUserInfo()

    companion object {
        private val RC_LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
    }
}
