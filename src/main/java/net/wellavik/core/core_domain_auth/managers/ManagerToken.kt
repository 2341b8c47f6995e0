package net.wellavik.core.core_domain_auth.managers

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

/**
 * Holds the user's token in the preferences under [tokenKey]; a stored token means a signed-in user.
 * The push-token parameters are unused: no push messaging library is in the build.
 */
class ManagerToken(
    context: Context,
    versionName: String,
    apiAvailability: GoogleApiAvailability,
    onUpdateDeviceToken: (deviceToken: String) -> Unit,
    private val preferencesProvider: PreferencesProvider,
    private val tokenKey: String,
) : TokenManager {

    override fun isLoggedIn(): Boolean = !preferencesProvider.getString(key = tokenKey).isNullOrEmpty()
}
