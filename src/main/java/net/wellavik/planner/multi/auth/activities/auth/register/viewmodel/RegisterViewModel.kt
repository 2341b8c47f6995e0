/*
 * Contract for the registration screen's view model: each form value sits behind a nullable
 * get/set pair, and the work methods return Unit. Validation and submission are separate calls.
 * checkData is the exception: it returns its errors to the caller directly. submitRegistration can
 * also notify through an optional callback that is separate from the state stream.
 */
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

interface RegisterViewModel {
    /**
     * The only channel this interface offers for the outcome of registerUser, validateEmail,
     * validateRegistration and setLoading, since all of them return Unit.
     */
    val state: LiveData<ViewState>

    fun getUserRoles(): List<UserRoleEntity>
    fun setSelectedRole(userRole: UserRoleEntity?)
    fun getSelectedRole(): UserRoleEntity?
    fun getCountry(): Country?
    fun setCountry(country: Country?)
    fun getCity(): City?
    fun setCity(city: City?)
    fun getFirstName(): String?
    fun setFirstName(firstName: String?)
    fun getEmail(): String?
    fun setEmail(email: String?)
    fun getPassword(): String?
    fun setPassword(password: String?)
    fun getBirthDate(): Calendar?
    fun setBirthDate(birthDate: Calendar?)
    /**
     * Unlike the other form values, the auth type is non-null, so an implementation must hold one
     * before this getter is read.
     */
    fun getRegistrationData(): AuthType
    fun setRegistrationData(data: AuthType)

    /** Loads the countries; [setDefaultCountry] asks the screen to preselect one. */
    fun setLoading(setDefaultCountry: Boolean)
    /**
     * Pairs a RegisterStep with the value entered for that step; the value may be null.
     */
    fun registerUser(formData: RegisterStep, value: String?)
    fun validateEmail(email: String)
    fun validateRegistration(input: ValidateUserRegistrationInput)

    /**
     * [callback] is supplied by the caller, separate from the state stream.
     */
    fun submitRegistration(
        formData: RegisterStep,
        insertZone: String,
        referrer: String,
        referrerUrl: String,
        referrerReduced: String,
        guid: String,
        mixpanelId: String?,
        callback: (() -> Unit)?,
    )

    /**
     * Callers pass only the fields and values a step needs.
     */
    fun checkData(
        fieldsToCheck: Array<out RegisterField> = RegisterField.values(),
        name: String = "",
        email: String = "",
        password: String = "",
    ): List<RegisterValidationError>
}
