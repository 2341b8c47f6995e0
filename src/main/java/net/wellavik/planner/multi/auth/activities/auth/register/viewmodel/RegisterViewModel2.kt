/*
 * This view model keeps the values entered in a multi-step registration form and publishes every
 * outcome through a single LiveData of ViewState. Name, email, password and auth type are seeded
 * from the constructor, and role, birth date, country and city start out null; callers fill them
 * through setters. Each asynchronous call (country list, sign-up, email check, registration check,
 * internal tracking) follows the same steps: run the RxJava Single on the inherited ioScheduler,
 * turn thrown exceptions into Failure, map the result to a ViewState, switch to mainScheduler, and
 * add the subscription to the disposables that onCleared clears. Failures pass through mapError,
 * which turns use-case error types into RegisterValidationError variants, while checkData
 * validates fields synchronously without any network call.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserError
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingUseCase
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.usecases.getrolelist.GetRoleListUseCase
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libraries.base.extensions.booleanToInt
import net.wellavik.libraries.constants.TrackingEvents
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import net.wellavik.planner.multi.auth.activities.auth.model.AuthType
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterField
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterState
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterStep
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterValidationError

/**
 * Manages the state of the registration process.
 */
class RegisterViewModel2(
    private val getRoleListUC: GetRoleListUseCase,
    private val getCountryListUC: GetCountryListUseCase,
    private val validateEmailUC: ValidateEmailUseCase,
    private val validateUserRegistrationUC: ValidateUserRegistrationUseCase,
    private val registerUserUC: RegisterUserUseCase,
    private val sendInternalTrackingsUC: SendInternalTrackingUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val analyticsUtils: TrackingApi,
    private val source: String?,
    private val flagSystemManager: FeatureFlags,
    private var authType: AuthType,
    private var name: String?,
    private var email: String?,
    private var password: String?
) : ViewModel(), RegisterViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Created lazily on first access, and state returns this same MutableLiveData instance, so
     * observers see every value set here and anyone holding state can also set values on it.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }
    override val state: MutableLiveData<ViewState>
        get() = viewStateLiveData

    /**
     * These four fields exist only in this view model and are null until a setter is called;
     * checkData reports a missing-value error for each one that is still null when its field is
     * requested.
     */
    private var birthDate: Calendar? = null
    private var country: Country? = null
    private var city: City? = null
    private var selectedRole: UserRoleEntity? = null

    // Countries fetched once and reused on later calls
    private val countries: MutableList<Country> by lazy { mutableListOf() }

    /**
     * Calls the use case synchronously on the caller's thread and returns its list directly, with
     * no ViewState emission and no caching.
     */
    override fun getUserRoles(): List<UserRoleEntity> {
        return getRoleListUC.invoke()
    }

    override fun setSelectedRole(userRole: UserRoleEntity?) {
        this.selectedRole = userRole
    }

    override fun getSelectedRole(): UserRoleEntity? {
        return selectedRole
    }

    override fun getCountry(): Country? {
        return country
    }

    override fun setCountry(country: Country?) {
        this.country = country
    }

    override fun setCity(city: City?) {
        this.city = city
    }

    override fun getCity(): City? {
        return city
    }

    /**
     * Backed by the constructor's name parameter, so a name passed in at creation is returned here
     * until setFirstName replaces it; email and password behave the same way.
     */
    override fun getFirstName(): String? {
        return name
    }

    override fun setFirstName(firstName: String?) {
        name = firstName
    }

    override fun getEmail(): String? {
        return email
    }

    override fun setEmail(email: String?) {
        this.email = email
    }

    override fun getPassword(): String? {
        return password
    }

    override fun setPassword(password: String?) {
        this.password = password
    }

    override fun getBirthDate(): Calendar? {
        return birthDate
    }

    override fun setBirthDate(birthDate: Calendar?) {
        this.birthDate = birthDate
    }

    /**
     * Returns the current AuthType; registerUser reads it on success to get the tracking name for
     * the sign-up event.
     */
    override fun getRegistrationData(): AuthType {
        return authType
    }

    override fun setRegistrationData(data: AuthType) {
        authType = data
    }

    /**
     * Acts as a cache-or-fetch step. If countries already holds entries, it sets CountriesLoaded
     * with the third argument true at once and makes no request. Otherwise it fetches and emits
     * with false. An empty result leaves the cache empty, so the next call fetches again. For
     * example, a first call that gets 40 countries fills the cache, and a second call returns
     * those 40 entries synchronously.
     */
    override fun setLoading(setDefaultCountry: Boolean) {
        // takeIf returns the list itself, not a copy, so preloaded is the same mutable instance
        // that a later refill would change.
        val preloaded = countries.takeIf(MutableList<Country>::isNotEmpty)
        if (preloaded != null) {
            viewStateLiveData.value = ViewState.Content(
                RegisterState.CountriesLoaded(preloaded, setDefaultCountry, true)
            )
            return
        }

        // onErrorResumeNext converts any thrown error into Failure(Unexpected), so the subscriber
        // with only an onNext handler receives a value in every case and no error reaches
        // subscribe.
        val disposable = getCountryListUC.execute(Country::class)
            .onErrorResumeNext { exception: Throwable ->
                Single.just<Result<List<Country>, ErrorResponse>>(
                    Failure(ErrorResponse.Unexpected(cause = exception))
                )
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Success -> {
                        // Clearing before addAll replaces the cache contents instead of appending
                        // to them. The map runs before observeOn, so this mutation happens on the
                        // upstream thread, not on the main thread.
                        countries.clear()
                        countries.addAll(result.value)
                        // CountriesLoaded receives the countries cache list itself, not a snapshot
                        // of it.
                        ViewState.Content(
                            RegisterState.CountriesLoaded(countries, setDefaultCountry, false)
                        )
                    }

                    is Failure -> ViewState.Error(mapError(result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }

        // Adding the subscription to disposables ties it to onCleared, so a result that arrives
        // after clearing is not written to the LiveData.
        disposable.addTo(disposables)
    }

    /**
     * Sets Loading synchronously before the request starts, so observers see Loading first and
     * then either AuthSuccess or a mapped error. formData is converted to the use-case input
     * together with the constructor's source.
     */
    override fun registerUser(formData: RegisterStep, value: String?) {
        viewStateLiveData.value = ViewState.Content(RegisterState.Loading)
        val disposable = registerUserUC.register(formData.toRegisterInput(source), AuthResponse::class)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just<Result<AuthResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Success -> {
                        // The sign-up event is tracked only on Success, inside map, so it runs
                        // before the switch to the main thread and before the LiveData is updated.
                        // value is passed through unchanged to the event builder.
                        analyticsUtils.track(
                            TrackingEvents.signUpEvent(value, getRegistrationData().getTrackingName())
                        )
                        // The token comes from the cookie field of AuthResponse, and the
                        // validateEmail flag is taken from formData, not from the validateEmail
                        // method of this class.
                        ViewState.Content(
                            RegisterState.AuthSuccess(
                                validateEmail = formData.shouldValidateEmail(),
                                token = result.value.cookie
                            )
                        )
                    }

                    is Failure -> {
                        val error = result.error
                        ViewState.Error(mapError(error))
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }

        disposable.addTo(disposables)
    }

    /**
     * Emits EmailChecking right away, then EmailValid on Success. The Success payload is ignored,
     * which is why the result type is widened to Any.
     */
    override fun validateEmail(email: String) {
        viewStateLiveData.value = ViewState.Content(RegisterState.EmailChecking)
        val disposable = validateEmailUC.validate(email)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just<Result<Any, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Success -> ViewState.Content(RegisterState.EmailValid)
                    is Failure -> ViewState.Error(mapError(result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }

        disposable.addTo(disposables)
    }

    /**
     * Follows the same pattern as validateEmail but emits Loading first and RegistrationSuccess on
     * Success; failures go through the same mapError.
     */
    override fun validateRegistration(input: ValidateUserRegistrationInput) {
        viewStateLiveData.value = ViewState.Content(RegisterState.Loading)
        val disposable = validateUserRegistrationUC.validate(input)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just<Result<Any, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Success -> ViewState.Content(RegisterState.RegistrationSuccess)
                    is Failure -> ViewState.Error(mapError(result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewStateLiveData.value = it }

        disposable.addTo(disposables)
    }

    /**
     * Builds an internal tracking payload from formData plus referrer and id strings, then sends
     * it in a single track.
     */
    override fun submitRegistration(
        formData: RegisterStep,
        insertZone: String,
        referrer: String,
        referrerUrl: String,
        referrerReduced: String,
        guid: String,
        mixpanelId: String?,
        callback: (() -> Unit)?,
    ) {
        // A null mixpanelId is sent as an empty string, so the extra data never contains null.
        val externalData: SendInternalTrackingsInput.ExtraData = SendInternalTrackingsInput.ExtraData(
            insertZone,
            guid,
            referrerUrl,
            referrer,
            referrerReduced,
            mixpanelId.orEmpty()
        )
        // The arguments are positional, so their order must match the Fields constructor. The
        // accept-terms flag fills two slots as 0 or 1, region and city description come from the
        // stored city (not from formData) and become empty when it is null, and the newsletter
        // flag is sent as the string form of its 0 or 1.
        val data: SendInternalTrackingsInput.Fields = SendInternalTrackingsInput.Fields(
            guid,
            "",
            formData.getAcceptsTerms().booleanToInt(),
            formData.getAcceptsTerms().booleanToInt(),
            "",
            "",
            "",
            formData.getName(),
            formData.getEmail(),
            "",
            city?.region.orEmpty(),
            formData.getCityId(),
            city?.desc.orEmpty(),
            formData.getCountryId(),
            formData.getEventDate(),
            formData.getPhone().orEmpty(),
            formData.getRole()?.id ?: "",
            formData.getAcceptsNewsletter().booleanToInt().toString()
        )
        
        // guid appears three times in the payload: here, in the extra data, and as the first field
        // of Fields.
        val track = SendInternalTrackingsInput.SingleTrack(
            "2",
            "1",
            guid,
            externalData,
            data
        )
        
        // The callback runs once the tracking call emits a value or fails. Adding the subscription to
        // the disposables ties it to onCleared, so the callback is not called after the view model
        // is cleared.
        sendInternalTrackingsUC(SendInternalTrackingsInput(track))
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                callback?.invoke()
            }, {
                callback?.invoke()
            })
            .addTo(disposables)
    }

    /**
     * Clearing disposables drops every pending Single started by this class, so no LiveData write
     * or tracking callback runs after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Checks only the fields listed in fieldsToCheck and collects every failure in a fixed order,
     * so an empty list means all requested fields passed. Name, email and password come from the
     * arguments, while role, date, country and city come from stored state. For example, with NAME
     * and CITY requested, name "Al", a minimum length of 3 and no city, the result is
     * [NameTooShort, CityMissing].
     */
    override fun checkData(
        fieldsToCheck: Array<out RegisterField>,
        name: String,
        email: String,
        password: String,
    ): List<RegisterValidationError> {
        val errors = mutableListOf<RegisterValidationError>()
        // The minimum name length is read from the feature flags on every call, so changing the
        // flag changes this check without any code change.
        if (fieldsToCheck.contains(RegisterField.NAME) && name.length < flagSystemManager.getMinNameLength()) {
            errors += RegisterValidationError.NameTooShort()
        }
        if (fieldsToCheck.contains(RegisterField.EMAIL) && email.isValidEmail().not()) {
            errors += RegisterValidationError.EmailInvalid()
        }
        if (fieldsToCheck.contains(RegisterField.PASSWORD) && checkPasswordUC.isValid(password, false).not()) {
            errors += RegisterValidationError.PasswordWeak()
        }
        if (fieldsToCheck.contains(RegisterField.ROLE) && selectedRole == null) {
            errors += RegisterValidationError.RoleMissing()
        }
        if (fieldsToCheck.contains(RegisterField.DATE) && birthDate == null) {
            errors += RegisterValidationError.BirthDateMissing()
        }
        if (fieldsToCheck.contains(RegisterField.COUNTRY) && country == null) {
            errors += RegisterValidationError.CountryMissing()
        }
        if (fieldsToCheck.contains(RegisterField.CITY) && city == null) {
            errors += RegisterValidationError.CityMissing()
        }
        return errors
    }

    /**
     * Every request in this class uses this mapping, so an error type maps to the same result
     * whichever call produced it. The branches are tested from top to bottom, so a response
     * matching more than one type takes the first match, and a response matching none is returned
     * unchanged.
     */
    private fun mapError(response: ErrorResponse): ErrorResponse = when (response) {
        is ValidateEmailErrorResponse.EmailAlreadyExistsError -> RegisterValidationError.EmailConflict(response)
        is ValidateEmailErrorResponse.EmailBadRequestError -> RegisterValidationError.EmailInvalid(response)
        is ValidateEmailErrorResponse.ClientError -> RegisterValidationError.EmailUnexpected(response)
        is ErrorResponse.ClientError -> RegisterValidationError.CountryLoadFailed(response)
        is ValidateUserRegistrationErrorResponse.ClientError -> RegisterValidationError.RegistrationFailed(response)
        is RegisterUserError.BadRequest -> RegisterValidationError.SignUpFailed(response)
        else -> response
    }
}
