package net.wellavik.planner.multi.auth.activities.auth.register.viewmodel

import androidx.lifecycle.LiveData

import java.util.Calendar

import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.auth.activities.auth.model.AuthType
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterField
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterStep
import net.wellavik.planner.multi.auth.activities.auth.register.model.RegisterValidationError

/**
 * Contract for the registration screen's view model; the screen reads state and writes the form
 * fields through it.
 */
interface RegisterViewModel {
    val state: LiveData<ViewState>
    var selectedRole: UserRoleEntity

    var country: Country
    var city: City
    var firstName: String
    var lastName: String
    var email: String
    var birthDate: Calendar
    val userRoles: List<UserRoleEntity>

    var registrationData: AuthType

    fun setPassword(password: String)
    fun setLoading(loading: Boolean)
    fun updateStepField(step: RegisterStep, value: String)
    /**
     * onSuccess is a callback supplied by the caller, separate from the state stream.
     */
    fun submitRegistration(step: RegisterStep, firstName: String, lastName: String, email: String, password: String, date: String, location: String, onSuccess: () -> Unit)
    /**
     * With no arguments, every RegisterField is checked and the two names and the email default to
     * empty strings. Callers pass only the fields and values a step needs.
     */
    fun checkData(
        requiredFields: Array<RegisterField> = RegisterField.values(),
        firstNameData: String = "",
        lastNameData: String = "",
        emailData: String = "",
    ): List<RegisterValidationError>

    fun validateInput(input: ValidateUserRegistrationInput)
}
