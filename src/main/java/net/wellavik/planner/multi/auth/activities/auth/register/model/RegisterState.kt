package net.wellavik.planner.multi.auth.activities.auth.register.model

/**
 * Models the registration screen's states: four stateless objects for progress and success, and
 * two data classes carrying the loaded countries or the sign-up outcome.
 */
sealed class RegisterState {
    /**
     * Objects are singletons, so each of these states is equal to every earlier emission of
     * itself.
     */
    object Loading : RegisterState()
    object EmailChecking : RegisterState()
    object EmailValid : RegisterState()
    object RegistrationSuccess : RegisterState()

    /** The countries, to preselect one ([setDefaultCountry]); [fromCache] when already loaded before. */
    data class CountriesLoaded(
        val countries: List<Country>,
        val setDefaultCountry: Boolean,
        val fromCache: Boolean
    ) : RegisterState()

    /** Signed up, with the session [token]; [validateEmail] when the email still has to be confirmed. */
    data class AuthSuccess(val validateEmail: Boolean, val token: String?) : RegisterState()
}
