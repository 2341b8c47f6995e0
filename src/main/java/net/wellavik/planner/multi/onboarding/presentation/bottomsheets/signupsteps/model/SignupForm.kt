/*
 * Every field is a LiveData that stays null until some page sets it. register reads the values at
 * the end instead of observing them, and treats null or empty fields as absent.
 */
package net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.model

import androidx.lifecycle.MutableLiveData
import java.util.Date
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * What the sign-up steps have gathered so far, shared by their pages: each page writes its fields
 * and the last one signs the user up with all of them.
 */
class SignupForm {
    /** The email and password as typed on the credentials page. */
    val emailInput = MutableLiveData<String>()
    val passwordInput = MutableLiveData<String>()

    /** Set once the email is accepted: the email, and a social account's type, name and token. */
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val authType = MutableLiveData<AuthType>()
    val fullName = MutableLiveData<String>()

    /**
     * The names from the pages; register uses them only when fullName is null or empty.
     */
    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val partnerName = MutableLiveData<String>()
    val birthDate = MutableLiveData<Date>()
    /**
     * Nullable because the wedding date page sets it back to null when "no date" is ticked;
     * register then falls back to birthDate.
     */
    val weddingDate = MutableLiveData<Date?>()
    val country = MutableLiveData<Country>()
    val city = MutableLiveData<City>()
    /**
     * register sends the newsletter choice as true only when this holds true; null counts as
     * false.
     */
    val newsletterChecked = MutableLiveData<Boolean>()
}
