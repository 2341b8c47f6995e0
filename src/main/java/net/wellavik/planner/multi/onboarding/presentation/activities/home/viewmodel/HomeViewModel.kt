package net.wellavik.planner.multi.onboarding.presentation.activities.home.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.ValidationError

/**
 * Contract for the home screen's view model: sign in (form, Facebook, Google, One Tap), sign up
 * (email check, countries, validation, registration) and password recovery. Results come as
 * [viewState], with the AuthState in Content.
 */
interface HomeViewModel {
    val viewState: LiveData<ViewState>

    /**
     * The credentials kept by saveCredentials once the sign-up's email is accepted.
     */
    var email: String
    var password: String
    var currentPage: Int?
    var authType: AuthType

    /**
     * Roles offered to the user; isLoading and fullName are read-only to callers.
     */
    val userRoles: List<UserRoleEntity>
    val isLoading: Boolean
    val fullName: String

    /** The social account of a sign-up: its user id, and the Google or Facebook token. */
    val userId: String?
    val googleToken: String?
    val fbToken: String?

    fun setSelectedCountryId(countryId: Int?)
    fun getSelectedCountryIndex(): Int?

    /**
     * Returns a Set, so each ValidationError appears at most once; checkEmptyPassword defaults to
     * false.
     */
    fun checkData(email: String, password: String, checkEmptyPassword: Boolean = false): Set<ValidationError>

    /** The guest form's check of its email and last name. */
    fun validate(email: String, lastName: String): List<ValidationError>

    fun clearErrors()

    fun login(email: String, password: String)
    fun loginWithFacebook()
    fun loginWithGoogle()
    fun setOneTapEnabled(date: Boolean)
    fun saveCredentials(email: String, password: String)
    fun validateEmail(email: String)
    fun loadCountries(calledAtStart: Boolean = false)
    fun resetPassword(email: String)

    fun setLoading(loading: Boolean)
    fun setOnboardingDone()

    fun getCountryAt(position: Int): Country?
    fun validateRegistration(input: ValidateUserRegistrationInput)
    fun submitRegistration()
    fun registerUser(input: RegisterUserInput)
}
