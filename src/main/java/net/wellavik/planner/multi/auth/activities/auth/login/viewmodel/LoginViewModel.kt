/*
 * Drives the login screen: each entry point posts a Started state, gets credentials (typed email
 * and password, a Facebook token or Google user info) and hands them to authenticate, which calls
 * the authentication use case and turns its result into a ViewState. Every Rx chain has an
 * onErrorResumeNext mapper that swaps thrown errors for Failure values, so subscribers only branch
 * on Success or Failure. All output goes through the one viewStates LiveData, and each
 * subscription is added to disposables so onCleared can cancel it.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libraries.constants.TrackingEvent
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthError
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookSignInProvider
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginError
import net.wellavik.planner.multi.auth.activities.auth.login.model.LoginState
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.model.AuthType

class LoginViewModel(
    private val facebookManager: FacebookSignInProvider,
    private val googleManager: SignInProvider,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val source: String?,
    private val analyticsUtils: TrackingApi,
) : ViewModel(), LoginContract, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Built on first access by ViewStateFactory; observers get content, errors, and a null that
     * clears the state after a cancelled social sign-in.
     */
    override val viewStates: MutableLiveData<ViewState> by lazy(ViewStateFactory)

    /**
     * A validation failure stops the flow before the use case is called; otherwise the tracking
     * event is sent once authentication has started, not when it finishes.
     */
    override fun loginWithEmail(email: String, password: String, trackingName: String?) {
        val errors = validateCredentials(email, password)
        if (errors.isNotEmpty()) {
            viewStates.postValue(ViewState.MultipleErrors(errors))
        } else {
            postContent(LoginState.Started(AuthType.EMAIL))
            authenticate(input = AuthenticateUserInput(
                email = email,
                password = password,
                clientId = source,
                channel = AuthType.EMAIL.type
            ))
            analyticsUtils.track(TrackingEvent.from(trackingName))
        }
    }

    /**
     * Checks both fields independently, so an invalid email plus a rejected password gives a list
     * of two errors; an empty list means both passed.
     */
    private fun validateCredentials(email: String, password: String): ArrayList<LoginError> {
        val errors = arrayListOf<LoginError>()
        if (!email.isValidEmail()) errors.add(LoginError.InvalidEmail())
        if (!checkPasswordUC.isValid(password, true)) errors.add(LoginError.InvalidPassword())
        return errors
    }

    /**
     * The token is passed on only inside doOnSuccess; the subscriber ignores Success because
     * authenticate posts its own states, and reports only sign-in failures here.
     */
    override fun loginWithFacebook(activity: Activity) {
        postContent(LoginState.Started(AuthType.FACEBOOK))
        facebookManager.signInWithFacebook()
            .onErrorResumeNext(FacebookTokenErrorMapper)
            .subscribeOn(ioScheduler)
            .doOnSuccess to@{ result ->
                if (result !is Success) return@to
                val facebookToken = result.value

                authenticate(input = AuthenticateUserInput(
                    facebookToken = facebookToken,
                    clientId = source,
                    channel = AuthType.FACEBOOK.type
                ))
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                if (result !is Failure) return@subscribe

                val error = result.error
                // a cancelled sign-in clears the current state instead of showing an error
                if (error is FacebookAuthError.Cancelled) {
                    viewStates.postValue(null)
                } else {
                    postError(error)
                }
            }
            .addTo(disposables)
    }

    /**
     * Same flow as loginWithFacebook, but the whole UserInfo is kept so authenticate can build a
     * SocialUser error from it when the account is not found.
     */
    override fun loginWithGoogle(activity: Activity) {
        postContent(LoginState.Started(AuthType.GOOGLE))
        googleManager.signInWithGoogle()
            .onErrorResumeNext(GoogleUserErrorMapper)
            .subscribeOn(ioScheduler)
            .doOnSuccess to@{ result ->
                if (result !is Success) return@to
                val userInfo = result.value

                authenticate(input = AuthenticateUserInput(
                    googleToken = userInfo.accessToken,
                    clientId = source,
                    channel = AuthType.GOOGLE.type
                ), userInfo)
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                if (result !is Failure) return@subscribe

                val error = result.error
                // a cancelled sign-in clears the current state instead of showing an error
                if (error is GoogleAuthError.Cancelled) {
                    viewStates.postValue(null)
                } else {
                    postError(error)
                }
            }
            .addTo(disposables)
    }

    /**
     * userInfo is read only in the Google branch on ReferenceNotFound; the email and Facebook
     * callers leave it null.
     */
    private fun authenticate(input: AuthenticateUserInput, userInfo: UserInfo? = null) {
        // Recovers the AuthType from the channel string: a channel equal to AuthType.GOOGLE.type
        // gives GOOGLE, and an unmatched or null channel falls back to EMAIL.
        val type =
            AuthType.values().firstOrNull { it.type == input.channel } ?: AuthType.EMAIL
        // AuthErrorMapper sits before doOnSuccess so thrown use-case errors arrive there as
        // Failure values. The final write uses setValue, which LiveData allows only on the main
        // thread, so it comes after observeOn(mainScheduler).
        authenticateUserUC.authenticate(input, AuthResponse::class)
            .onErrorResumeNext(AuthErrorMapper)
            .doOnSuccess onError@{ result ->
                if (!(result is Failure && result.error is AuthenticateUserError.ReferenceNotFound)) return@onError

                // On ReferenceNotFound this is a side effect on top of the state mapped below. Anything
                // thrown here, such as requireNotNull with no user info, is turned into an
                // Unexpected failure by AuthFlowErrorMapper.
                when (type) {
                    // linkFacebook starts a separate subscription, and its SocialUser or error
                    // state is posted apart from the state this chain emits.
                    AuthType.FACEBOOK -> linkFacebook()
                    AuthType.GOOGLE -> viewStates.postValue(ViewState.Error(LoginError.SocialUser(
                        requireNotNull(userInfo),
                        AuthType.GOOGLE
                    )))
                    else -> Unit
                }
            }
            .onErrorResumeNext(AuthFlowErrorMapper)
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(convertError(result.error))
                    is Success -> ViewState.Content(LoginState.Authenticated(type, result.value.cookie))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> viewStates.value = state }
            .addTo(disposables)
    }

    /**
     * Wraps the two use-case errors that get their own message: ReferenceError becomes
     * CredentialsError and BadRequest becomes AccountError, each keeping the original. Any other
     * error is returned unchanged.
     */
    private fun convertError(it: ErrorResponse): ErrorResponse {
        var newError = it
        if (newError is AuthenticateUserError.ReferenceError) {
            newError = LoginError.CredentialsError(newError)
        } else if (newError is AuthenticateUserError.BadRequest) {
            newError = LoginError.AccountError(newError)
        }
        return newError
    }

    /**
     * Both outcomes are posted as errors: a successful link yields a SocialUser error carrying the
     * returned user info and AuthType.FACEBOOK, which mirrors the Google case in authenticate.
     */
    private fun linkFacebook() {
        facebookManager.linkAccount()
            .onErrorResumeNext(LinkUserErrorMapper)
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(convertError(result.error))
                    is Success -> ViewState.Error(LoginError.SocialUser(result.value, AuthType.FACEBOOK))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { error -> viewStates.postValue(error) }
            .addTo(disposables)
    }

    /**
     * postValue lets these helpers run on any thread; if several values are posted before the main
     * thread handles them, observers see only the latest.
     */
    private fun postContent(content: Any) {
        viewStates.postValue(ViewState.Content(content))
    }

    private fun postError(error: Throwable) {
        viewStates.postValue(ViewState.Error(error))
    }

    /**
     * Clearing disposables cancels pending sign-in and authentication chains, so none of them
     * posts to viewStates after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
