/*
 * Drives the onboarding sign-in and sign-up screens: form login, Google sign-in and One Tap,
 * Facebook login, email and registration checks, user registration, password reset and a cached
 * country list. Each flow runs the same way: it first posts a waiting, idle or loading state, then
 * runs an Rx Single of Result on the ioScheduler. A mapper object turns any thrown error into a
 * Failure, and the Result is mapped to a ViewState and written to the one LiveData on the
 * mainScheduler. Every subscription is kept in disposables, which onCleared disposes. The social
 * and form logins all end in authenticateWith, which resets and then stores the tokens and
 * authType that registerUser, fbToken and the not-registered handling read later.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserError
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleAuthError
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.ValidationError

/**
 * Implementation of the [HomeViewModel] used by the onboarding screens.
 *
 * @param facebookManager                   The manager to interact with the Facebook API.
 * @param preferencesProvider               The provider to interact with the preferences.
 *
 */
class OnBoardingViewModelImpl(
    private val facebookManager: FacebookManager,
    private val googleManager: SignInProvider,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val recoverPassUC: RecoverPasswordUseCase,
    private val validateEmailUC: ValidateEmailUseCase,
    private val getRoleListUC: GetRoleListUseCase,
    private val getCountryListUC: GetCountryListUseCase,
    private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
    private val registerUserUC: RegisterUserUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val preferencesProvider: PreferencesProvider,
    private val clientId: String?,
    private val analyticsUtils: TrackingApi,
    private val consentManager: ConsentManager,
    private val flagSystemManager: FeatureFlags
) : ViewModel(), HomeViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * The one state holder that every flow writes to, so the screen shows whichever state was
     * written last. It starts as Waiting.
     */
    private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData(ViewState.Waiting()) }


    /**
     * Cache of loaded countries. loadCountries refills it and getCountryAt reads from it by
     * position.
     */
    private val countryListLazy: MutableList<Country> by lazy { mutableListOf() }

    /**
     * Backing value of currentPage only. Nothing in this class links it to the country list.
     */
    private var countryIndex: Int? = null

    /**
     * Set by authenticateWith from the auth input and cleared by submitRegistration. It is exposed
     * read-only as fbToken.
     */
    private var facebookToken: String? = null

    /**
     * Filled only from the Facebook profile in fillSocialAccountFromInfo, and cleared by
     * submitRegistration.
     */
    override var userId: String? = null
    /**
     * Copied from the auth input by authenticateWith, so it is null after any login that carried
     * no Google token.
     */
    override var googleToken: String? = null
    /**
     * Set from the social profile name when an account is not registered yet. A missing name
     * becomes an empty string.
     */
    override var fullName: String = ""
    /**
     * Set by saveCredentials. The login methods take their own arguments and do not read these
     * fields.
     */
    override var email: String = ""
    override var password: String = ""
    /**
     * Stored exactly as given to setSelectedCountryId, with no check against the size of the
     * country list.
     */
    private var selectedCountryIndex: Int? = null

    /**
     * Backs isLoading and is written only by setLoading.
     */
    private var rememberMe: Boolean = false
    /**
     * Backs authType. authenticateWith overwrites it on every attempt, and both
     * fillSocialAccountFromInfo and registerUser read it afterwards.
     */
    private var loginMode: AuthType = AuthType.SubmitLoading

    init {
        // Consent observation starts only when the flag is on. It runs in viewModelScope, so it
        // stops when the ViewModel is cleared.
        if (flagSystemManager.isConsentJavascriptEnabled()) observeJavascriptConsent()
    }

    /**
     * Get the current Home view state.
     */
    override val viewState: MutableLiveData<ViewState>
        get() = stateLiveData

    /**
     * Returns the cache list itself, so a CountriesReceived state holds the live list that a later
     * load clears and refills.
     */
    private val countries: MutableList<Country>
        get() = countryListLazy


    /**
     * Calls the role use case again on every access. Nothing is cached here.
     */
    override val userRoles: List<UserRoleEntity>
        get() = getRoleListUC()

    override var authType: AuthType
        get() = loginMode
        set(value) {
            loginMode = value
        }

    /**
     * Exposes countryIndex under the name currentPage.
     */
    override var currentPage: Int?
        get() = countryIndex
        set(value) {
            countryIndex = value
        }

    /**
     * Checks if the user data is valid.
     * @param email The user email.
     * @param password The user password.
     */
    override fun checkData(email: String, password: String, checkEmptyPwd: Boolean): MutableSet<ValidationError> {
        // Errors go into a set, and an empty set means the input is valid. For example, a
        // malformed email with a rejected password yields two errors, email first, because a set
        // made by mutableSetOf keeps insertion order.
        val errors = mutableSetOf<ValidationError>()

        // Email validation
        if (!email.isValidEmail()) {
            errors += ValidationError.InvalidEmail()
        }

        // checkEmptyPwd is passed through to the password use case unchanged; login passes true.
        if (!checkPasswordUC.isValid(password, checkEmptyPwd)) {
            errors += ValidationError.InvalidPassword()
        }

        return errors
    }

    /**
     * Signs in with Google and authenticates the user with the obtained token.
     */
    override fun loginWithGoogle() {
        // The waiting state is posted before sign-in starts, so the screen can show Google
        // progress at once.
        postContentState(AuthState.WaitingAuth(AuthType.GoogleLoading.SignIn))

        // Sign-in errors become a Failure here, so the subscriber below only sees a Result. On
        // success, authentication starts as a side effect in doOnSuccess and posts its own
        // outcome; this subscriber only reports sign-in failures.
        googleManager.signIn().onErrorResumeNext(GoogleUserErrorMapper)
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    val accessToken = result.value.accessToken

                    // A local copy of the nullable clientId property, passed as is even when it is
                    // null.
                    val clientId = clientId

                    // Inside with, this is the SignIn type, so it supplies both the channel and
                    // the authType. The Google user info is kept for the not-registered case.
                    with(AuthType.GoogleLoading.SignIn) {
                        authenticateWith(
                            AuthenticateUserInput(
                                clientId = clientId, googleToken = accessToken,
                                channel = this.channel
                            ),
                            this, result.value
                        )
                    }

                }
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                if (result is Failure) {
                    // A sign-in failure arrives as ErrorResponse.Unexpected, which
                    // mapErrorResponse returns unchanged.
                    postThrowableError(mapErrorResponse(result.error))
                }
            }
            .addTo(disposables)
    }


    /**
     * Does nothing unless the One Tap flag is on. The date argument is carried as the OneTap
     * opt-in value and into any retryable error.
     */
    override fun setOneTapEnabled(date: Boolean) {
        if (flagSystemManager.isGoogleOneTapEnabled()) {
            googleManager.signInWithOneTap(date)
                .onErrorResumeNext(GoogleAuthErrorMapper)
                .subscribeOn(ioScheduler)
                .doOnSuccess { result ->
                    if (result is Success) {
                        // The type keeps the flag, so a retryable error raised later in
                        // authenticateWith can rebuild the same request.
                        val oneTapType: AuthType = AuthType.GoogleLoading.OneTap(date)
                        // A One Tap result can carry an email, a password and a token, and all of
                        // them are forwarded to authentication.
                        authenticateWith(
                            AuthenticateUserInput(
                                email = result.value.email,
                                password = result.value.password,
                                clientId = clientId,
                                googleToken = result.value.accessToken,
                                channel = oneTapType.channel
                            ),
                            oneTapType, result.value
                        )
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { response ->
                    if (response is Failure) {
                        // Retryable Google errors keep the flag so the screen can retry. Any other
                        // error goes through mapErrorResponse, and a null error posts nothing.
                        response.error?.let { error ->
                            postThrowableError(
                                when (error) {
                                    is GoogleAuthError.Retryable -> ValidationError.GoogleError.Retryable(
                                        date, error
                                    )

                                    else -> mapErrorResponse(response.error)
                                }
                            )
                        }
                    }
                }.addTo(disposables)
        }

    }

    /**
     * The credentials are stored first. They are offered to Google only when One Tap is enabled.
     */
    override fun saveCredentials(email: String, password: String) {
        this.email = email
        this.password = password
        if (flagSystemManager.isGoogleOneTapEnabled()) {
            googleManager.signInWithPassword(email, password)
        }
    }

    override val fbToken: String? get() = facebookToken

    /**
     * On a cache hit the state is set at once with fromMemory = true and no request is made.
     * Otherwise the list is loaded, and a failed load leaves the cache empty, so the next call
     * tries again.
     */
    override fun loadCountries(optIn: Boolean) {
        // Reuse the countries already loaded, if any
        val targetCountryList = countries.takeIf { it.isNotEmpty() }

        if (targetCountryList != null) {
            // Uses setValue, so this branch must run on the main thread.
            viewState.value =
                ViewState.Content(AuthState.CountriesReceived(targetCountryList, optIn, fromMemory = true))
        } else {
            // An opt-in reload skips the Loading state, so the current screen stays in place while
            // the list arrives.
            if (!optIn) {
                postLoading()
            }

            getCountryListUC.execute(Country::class)
                .onErrorResumeNext(CountryListErrorMapper)
                .subscribeOn(ioScheduler)
                .map { response ->
                    when (response) {
                        is Failure -> ViewState.Error(mapErrorResponse(response.error))
                        is Success -> {
                            // Replaces the whole cache: clear, then addAll. Two loads in a row
                            // therefore never hold duplicate entries.
                            countries.apply {
                                clear()
                                addAll(response.value)
                            }
                            // Sends the cache list itself, not a copy, together with the opt-in
                            // flag.
                            ViewState.Content(
                                AuthState.CountriesReceived(
                                    countries,
                                    optIn,
                                    fromMemory = false
                                )
                            )
                        }
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { viewState.value = it }
                .addTo(disposables)
        }
    }

    /**
     * Validates locally first, with the empty-password check on. Only input with no errors reaches
     * authentication.
     */
    override fun login(email: String, password: String) {

        val errors = checkData(email, password, true)

        if (errors.isEmpty()) {
            // A form submit uses SubmitLoading both for its channel and for the authType stored by
            // authenticateWith.
            val submitAuthType: AuthType = AuthType.SubmitLoading
            postContentState(AuthState.WaitingAuth(submitAuthType))
            val authInput = AuthenticateUserInput(
                email = email,
                password = password,
                clientId = clientId,
                channel = submitAuthType.channel
            )
            // A form login has no social user info, so null is passed.
            authenticateWith(authInput, submitAuthType, null)

        } else {
            // The set is copied into a list, which keeps the email error ahead of the password
            // error.
            viewState.postValue(ViewState.MultipleErrors(ArrayList(errors)))
        }
    }

    /**
     * Posts Idle, then maps a successful validation to AuthState.Loading and a failure to a mapped
     * error.
     */
    override fun validateRegistration(registerUserInput: ValidateUserRegistrationInput) {
        // Notify that the validation has started
        viewState.value = ViewState.Content(AuthState.Idle)

        // Initialize validateRegistration
        validateUserRegistrationUC.validate(registerUserInput)
            .onErrorResumeNext(ValidateRegistrationErrorMapper)
            .subscribeOn(ioScheduler)
            .map { response ->
                when (response) {
                    is Failure -> ViewState.Error(mapErrorResponse(response.error))
                    is Success -> ViewState.Content(AuthState.Loading)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)

    }

    /**
     * The Registered state carries the authType left by the last authenticateWith or
     * submitRegistration, together with the cookie from the response.
     */
    override fun registerUser(registerUserInput: RegisterUserInput) {
        // Notify that the registration has started
        viewState.value = ViewState.Content(AuthState.Idle)

        /**
         * Initialize registerUser
         */
        registerUserUC.register(registerUserInput, AuthResponse::class).onErrorResumeNext(RegisterUserErrorMapper)
            .subscribeOn(ioScheduler)
            .map { response ->
                when (response) {
                    is Failure -> ViewState.Error(mapErrorResponse(response.error))
                    is Success -> ViewState.Content(AuthState.AuthenticatedState.Registered(authType, response.value.cookie))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Shows Loading, then either PasswordRecovered with the same email or a mapped error.
     */
    override fun resetPassword(email: String) {
        postLoading()

        recoverPassUC.recoverPassword(email).onErrorResumeNext(ResetPasswordErrorMapper)
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapErrorResponse(result.error))
                    is Success -> ViewState.Content(AuthState.PasswordRecovered(email))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { response -> viewState.value = response }
            .addTo(disposables)
    }

    /**
     * Only stores the flag in rememberMe, which isLoading reads back.
     */
    override fun setLoading(loading: Boolean) {
        rememberMe = loading
    }

    override fun setOnboardingDone() {
        // Writes true under a fixed preferences key. Nothing in this class reads it back.
        preferencesProvider.putBoolean(
            value = true,
            key = "TutorialActivity\$Show"
        )
    }

    override val isLoading: Boolean get() = rememberMe


    override fun setSelectedCountryId(countryId: Int?) {
        selectedCountryIndex = countryId
    }

    override fun getSelectedCountryIndex(): Int? = selectedCountryIndex

    /**
     * The guest form has no password: its email must be well formed and its last name given.
     */
    override fun validate(email: String, lastName: String): List<ValidationError> = listOfNotNull(
        ValidationError.InvalidEmail().takeIf { !email.isValidEmail() },
        ValidationError.InvalidLastName().takeIf { lastName.isBlank() }
    )

    /** Leaves the last error shown behind: the state waits again. */
    override fun clearErrors() {
        viewState.value = ViewState.Waiting()
    }

    /**
     * The argument is used as a position in the cache. An empty cache or an out-of-range value
     * returns null.
     */
    override fun getCountryAt(countryId: Int): Country? {
        return countries.getOrNull(countryId)
    }

    /**
     * Posts Completed first, then EmailValidated or a mapped error.
     */
    override fun validateEmail(email: String) {
        // Notify that the validation has started
        viewState.value = ViewState.Content(AuthState.Completed)

        // Validate the email
        validateEmailUC.validate(email)
            .onErrorResumeNext(ValidateEmailErrorMapper)
            .subscribeOn(ioScheduler)
            .map { response ->
                when (response) {
                    is Failure -> ViewState.Error(mapErrorResponse(response.error))
                    is Success -> ViewState.Content(AuthState.EmailValidated)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Follows the same path as Google sign-in, except that no user info is passed on. The Facebook
     * profile is fetched only if the account turns out not to be registered.
     */
    override fun loginWithFacebook() {
        postContentState(AuthState.WaitingAuth(AuthType.FacebookLoading))

        // Token errors become a Failure. On success, authenticateWith runs as a side effect and
        // posts its own outcome.
        facebookManager.getToken().onErrorResumeNext(FacebookTokenErrorMapper)
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    val token: String = result.value

                    val clientId = clientId

                    with(AuthType.FacebookLoading) {
                        authenticateWith(
                            AuthenticateUserInput(
                                clientId = clientId, facebookToken = token,
                                channel = this.channel
                            ),
                            this, null
                        )
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe { result ->
                if (result is Failure) {
                    postThrowableError(mapErrorResponse(result.error))
                }
            }
            .addTo(disposables)


    }

    /**
     * Clears the social identity and returns authType to SubmitLoading. fullName, email and
     * password are left untouched.
     */
    override fun submitRegistration() {
        facebookToken = null
        userId = null
        googleToken = null
        authType = AuthType.SubmitLoading
    }

    /**
     * The shared login path. It resets the social state, records the tokens and type of this
     * attempt, then authenticates and maps the outcome to a ViewState.
     */
    private fun authenticateWith(
        authInput: AuthenticateUserInput,
        authType: AuthType,
        authenticateData: UserInfo?
    ) {
        // The reset must come first. Otherwise a token from an earlier attempt with another
        // provider would remain; for example, a Facebook login after a Google one leaves
        // googleToken null.
        submitRegistration()

        facebookToken = authInput.facebookToken
        googleToken = authInput.googleToken
        // Must be set before the request, because fillSocialAccountFromInfo and registerUser read
        // the property and not this parameter.
        this.authType = authType

        // The first mapper turns request errors into a Failure. The second catches anything thrown
        // inside doOnSuccess, such as the exceptions in fillSocialAccountFromInfo, and replaces
        // the response with a Failure of Unexpected.
        authenticateUserUC.authenticate(authInput, AuthResponse::class)
            .onErrorResumeNext(AuthenticateErrorMapper)
            .doOnSuccess { response ->
                when (response) {
                    is Failure -> {
                        // A ReferenceNotFound error of a social login is read as a social account that is
                        // not registered yet; a form login has none (below it is the login error).
                        // The error itself still goes on to the map step below.
                        if (response.error is AuthenticateUserError.ReferenceNotFound && authType !is AuthType.Form) {
                            // This only starts the not-registered handling. The same Failure still
                            // reaches map below and is posted as an error there.
                            fillSocialAccountFromInfo(authenticateData)
                        }
                    }

                    is Success -> null
                }
            }
            .onErrorResumeNext(AuthenticateRetryErrorMapper)
            .subscribeOn(ioScheduler)
            .map { response ->
                when (response) {
                    is Failure -> {
                        // A retryable Google error stays retryable only for a One Tap attempt,
                        // which holds the opt-in flag. For other types it goes through
                        // mapErrorResponse.
                        val error: ErrorResponse = if (response.error is GoogleAuthError.Retryable) {
                            (authType as? AuthType.GoogleLoading.OneTap)?.let {
                                ValidationError.GoogleError.Retryable(it.optIn, response.error)
                            } ?: mapErrorResponse(response.error)
                        } else if (response.error is AuthenticateUserError.ReferenceNotFound && authType is AuthType.Form) {
                            // For a form login a missing reference means failed authentication.
                            // For other types mapErrorResponse passes ReferenceNotFound through
                            // unchanged.
                            ValidationError.AuthenticateFailed(response.error)
                        } else {
                            mapErrorResponse(response.error)
                        }
                        ViewState.Error(error)
                    }

                    is Success -> {
                        // Offer the submitted credentials to Google once the login succeeds
                        if (authType is AuthType.SubmitLoading && flagSystemManager.isGoogleOneTapEnabled()) {
                            // The credentials are offered to Google only after a SubmitLoading
                            // success with One Tap enabled and both values present. A One Tap
                            // login is not a SubmitLoading, so it is never offered again.
                            val email = authInput.email
                            val password = authInput.password
                            if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                                googleManager.signInWithPassword(email, password)
                            }
                        }
                        // The success state carries the type used and the cookie from the
                        // response.
                        ViewState.Content(AuthState.AuthenticatedState.LoggedIn(authType, response.value.cookie))
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends every pending subscription, so results that arrive later are dropped.
        disposables.dispose()
    }

    /**
     * Maps a domain error response to the matching onboarding error.
     *
     * @param errorResponse The error response to map.
     * @return The mapped error, or [errorResponse] itself when there is no match.
     */
    private fun mapErrorResponse(errorResponse: ErrorResponse): ErrorResponse =
        when (errorResponse) {
            is AuthenticateUserError.ReferenceError -> {
                // The branches are tested in order and the first match wins. Anything unmatched is
                // returned as is.
                ValidationError.AuthenticateFailed(errorResponse)
            }

            is AuthenticateUserError.BadRequest -> {
                ValidationError.AuthenticateRetryFailed(errorResponse)
            }

            is ValidateEmailErrorResponse.EmailBadRequestError -> {
                ValidationError.ValidateEmailInvalid(errorResponse)
            }

            is ValidateEmailErrorResponse.EmailAlreadyExistsError -> {
                ValidationError.ValidateEmailConflict(errorResponse)
            }

            is ValidateEmailErrorResponse.ClientError -> {
                ValidationError.ValidateEmailUnexpected(errorResponse)
            }

            is ErrorResponse.ClientError -> {
                // Any ErrorResponse.ClientError that reaches this branch becomes
                // CountryListFailed, whichever flow produced it.
                ValidationError.CountryListFailed(errorResponse)
            }

            is RegisterUserError.BadRequest -> {
                ValidationError.RegisterUserFailed(errorResponse)
            }

            is ValidateUserRegistrationErrorResponse.ClientError -> {
                ValidationError.ValidateRegistrationFailed(errorResponse)
            }

            is GoogleAuthError.Unexpected -> {
                ValidationError.GoogleError.Unknown(errorResponse)
            }

            else -> {
                // Unmatched errors pass through unchanged. This includes
                // AuthenticateUserError.ReferenceNotFound and the ErrorResponse.Unexpected built by the
                // mappers below.
                errorResponse
            }
        }

    private fun postLoading() {
        // postValue can be called from any thread. The state is delivered on the main thread
        // later.
        viewState.postValue(ViewState.Loading)
    }

    /**
     * Accepts any value as content, so nothing checks the type of the state.
     */
    private fun postContentState(state: Any) {
        viewState.postValue(ViewState.Content(state))
    }

    /**
     * An ErrorResponse is passed here directly as the Throwable.
     */
    private fun postThrowableError(error: Throwable) {
        viewState.postValue(ViewState.Error(error))
    }

    /**
     * Each mapper object wraps any thrown error in ErrorResponse.Unexpected inside a Failure, so
     * the stream keeps running and subscribers only ever see a Result. They differ only in the
     * success type they must match.
     */
    private object CountryListErrorMapper : (Throwable) -> Single<Result<List<Country>, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<List<Country>, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    private object ValidateRegistrationErrorMapper : (Throwable) -> Single<Result<Any, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<Any, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    private object ValidateEmailErrorMapper : (Throwable) -> Single<Result<Any, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<Any, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    private object RegisterUserErrorMapper : (Throwable) -> Single<Result<AuthResponse, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<AuthResponse, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used right after the authenticate request, before the doOnSuccess side effect.
     */
    private object AuthenticateErrorMapper :
        (Throwable) -> Single<Result<AuthResponse, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<AuthResponse, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used after doOnSuccess, so it catches errors thrown by that side effect.
     */
    private object AuthenticateRetryErrorMapper :
        (Throwable) -> Single<Result<AuthResponse, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<AuthResponse, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    private object ResetPasswordErrorMapper : (Throwable) -> Single<Result<Any, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<Any, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used when the Facebook profile is fetched for an account that is not registered yet.
     */
    private object FacebookUserErrorMapper : (Throwable) -> Single<Result<UserInfo, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used for the Google sign-in stream.
     */
    private object GoogleUserErrorMapper : (Throwable) -> Single<Result<UserInfo, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used for the Facebook token stream.
     */
    private object FacebookTokenErrorMapper : (Throwable) -> Single<Result<String, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<String, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(cause = throwable)
            return Single.just(Failure(exception))
        }
    }

    /**
     * Used for the One Tap sign-in stream.
     */
    private object GoogleAuthErrorMapper : (Throwable) -> Single<Result<UserInfo, ErrorResponse>> {
        override fun invoke(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> {
            val exception = ErrorResponse.Unexpected(
                cause = throwable
            )
            return Single.just(Failure(exception))
        }
    }

    /**
     * Posts the social account data of a user that is not registered yet.
     *
     * @param userInfo The user info obtained from Google; Facebook data is fetched again.
     */
    private fun fillSocialAccountFromInfo(userInfo: UserInfo?) {
        // Chooses by the authType property, so authenticateWith must have set it first. Facebook
        // data is fetched, Google data comes from the argument, and any other type throws.
        when (authType) {
            is AuthType.FacebookLoading -> {
                facebookManager.getUserInfo()
                    .onErrorResumeNext(FacebookUserErrorMapper)
                    .subscribeOn(ioScheduler)
                    .map { response ->
                        when (response) {
                            is Failure -> ViewState.Error(mapErrorResponse(response.error))
                            is Success -> {
                                // Keeps the Facebook id and name, so registration can continue
                                // with them.
                                userId = response.value.id
                                fullName = response.value.name.orEmpty()

                                ViewState.Content(
                                    AuthState.SocialAccountNotRegistered(
                                        response.value, authType
                                    )
                                )
                            }
                        }
                    }.observeOn(mainScheduler)
                    .subscribe { response -> viewState.postValue(response) }
                    .addTo(disposables)
            }

            is AuthType.GoogleLoading -> {
                // A missing Google name becomes an empty string.
                fullName = userInfo?.name.orEmpty()
                // requireNotNull throws when no Google user info was passed, and the retry mapper
                // in authenticateWith turns that into a Failure.
                viewState.postValue(
                    ViewState.Content(
                        AuthState.SocialAccountNotRegistered(
                            requireNotNull(userInfo), authType
                        )
                    )
                )
            }
            else -> {
                // Thrown inside doOnSuccess, this also ends as a Failure of Unexpected.
                throw IllegalArgumentException("$authType is not social")
            }
        }
    }
    /**
     * Collects every consent value, logs it, passes it to the tracking web view and then reloads
     * the view. It runs until viewModelScope is cancelled.
     */
    private fun observeJavascriptConsent(): Job =
        viewModelScope.launch {
            consentManager.consentJavascriptFlow().collect { consentJavaScript ->
                with(consentJavaScript) {
                    Log.d("OneTrustPlanner", "Setting Consent Javascript from Onboarding to Tracking Webview: $this")
                    analyticsUtils.trackInWebView(this)
                    analyticsUtils.reload()
                }
            }
        }
}
