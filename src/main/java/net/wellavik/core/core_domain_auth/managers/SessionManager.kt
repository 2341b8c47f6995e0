package net.wellavik.core.core_domain_auth.managers

import java.util.UUID
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

/**
 * The anonymous session id: a random GUID made once and kept in the preferences under [randomUEKey].
 * The environment and the cookie callbacks are unused.
 */
class SessionManager(
    private val preferencesProvider: PreferencesProvider,
    environmentProvider: EnvironmentProvider,
    onGetCookie: (cookieStoreId: String, cookieDomain: String) -> String,
    onCookieToDomain: (cookieStoreId: String, cookieDomain: String, cookie: String) -> Unit,
    private val randomUEKey: String,
) : SessionCallbacks {

    override fun userToken(): String = generateGuid()

    override fun generateGuid(): String =
        preferencesProvider.getString(key = randomUEKey)?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also { preferencesProvider.putString(key = randomUEKey, value = it) }
}
