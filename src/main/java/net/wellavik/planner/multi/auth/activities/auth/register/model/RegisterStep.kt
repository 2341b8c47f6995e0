/*
 * Holds one registration step's form values, read through getter methods, and turns them into the
 * RegisterUserInput that the sign-up use case takes.
 */
package net.wellavik.planner.multi.auth.activities.auth.register.model

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity

/**
 * What a step of the registration form sends: the user, the wedding (date, country, town) and the
 * consents. [validateEmail] says whether the email is still to be confirmed after signing up.
 */
class RegisterStep(
    private val name: String,
    private val email: String,
    private val password: String?,
    private val role: UserRoleEntity?,
    private val countryId: String,
    private val cityId: String,
    private val eventDate: String,
    private val phone: String?,
    private val acceptsTerms: Boolean,
    private val acceptsNewsletter: Boolean,
    private val validateEmail: Boolean,
) {
    /**
     * Password has no getter; it leaves the class only through toRegisterInput.
     */
    fun getName() = name
    fun getEmail() = email
    fun getRole() = role
    fun getCountryId() = countryId
    fun getCityId() = cityId
    fun getEventDate() = eventDate
    fun getPhone() = phone
    fun getAcceptsTerms() = acceptsTerms
    fun getAcceptsNewsletter() = acceptsNewsletter
    /**
     * validateEmail, phone and acceptsTerms reach callers only through these getters.
     * toRegisterInput leaves them out, sends eventDate as birthDate, and sends role's id or null
     * when role is null.
     */
    fun shouldValidateEmail() = validateEmail

    /** The sign-up request, [source] being the device that sends it. */
    fun toRegisterInput(source: String?) = RegisterUserInput(
        name = name,
        email = email,
        password = password,
        birthDate = eventDate,
        country = countryId,
        cityId = cityId,
        roleId = role?.id,
        deviceInfo = source,
        newsLetterChecked = acceptsNewsletter,
    )
}
