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
 * Contract for the home screen's view model.
 */
interface HomeViewModel {
    val viewState: LiveData<ViewState>

    /**
     * Mutable credential fields; signIn, checkData and saveCredentials also take email and
     * password as explicit arguments.
     */
    var email: String
    var password: String
    var currentPage: Int?
    var authType: AuthType

    /**
     * Roles offered to the user; isRegistrationAllowed and fullName are read-only to callers.
     */
    val userRoles: List<UserRoleEntity>
    val isRegistrationAllowed: Boolean
    val fullName: String

    fun setSelectedCountryId(countryId: Int?)

    /**
     * Returns a Set, so each ValidationError appears at most once; updateCredentials defaults to
     * false.
     */
    fun checkData(email: String, password: String, updateCredentials: Boolean = false): Set<ValidationError>

    fun onBack()

    fun clearErrors()

    fun signIn(
        email: String,
        password: String
    )

    fun refreshCountries()

    fun setLoading(isLoading: Boolean)

    fun getCountryAt(position: Int): Country
    fun validateRegistration(input: ValidateUserRegistrationInput)
    fun setNewsletterOptIn(optIn: Boolean)
    fun setAgreedToTerms(agreed: Boolean)
    fun submitRegistration()
    fun registerUser(input: RegisterUserInput)
    fun saveCredentials(email: String, password: String)
}
