/*
 * Builds the custom request headers the app attaches to its calls, and supplies the header values
 * that need their own encoding. The builder merges the connection type, caller headers, app and
 * device identifiers and the stored geo preference id into one map. When connection info is
 * requested it also appends an encoded experiment summary. Each nested config companion produces
 * one value: a partner key, Basic credentials, a Base64 JSON list of flag counts, or the OS
 * release string.
 */
package net.wellavik.core.framework.network

import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.cpp.KaluesProvider

interface NetworkHeaders {
    companion object HeaderBuilder {
        fun builder(
            includeConnection: Boolean = true,
            headers: Map<String, String> = emptyMap(),
            networkManager: NetworkManager,
            preferencesProvider: PreferencesProvider,
            appVersionName: String,
            androidId: String,
            flagSystemManager: FeatureFlags
        ): Map<String, String> = buildMap {
            if (includeConnection) {
                put("x-app-connection-type", networkManager.getConnectionType())
            }

            // Caller headers go in after the connection type and before the fixed headers. So they
            // can replace x-app-connection-type, but any of the four fixed keys below replaces
            // them.
            putAll(headers)

            // A missing or null preference becomes an empty header value, not an absent key.
            val geoPrefId =
                preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "") ?: ""

            putAll(
                mapOf(
                    "x-app-users-android" to appVersionName,
                    "x-app-users-android-version" to AndroidVersionConfig.getValue(),
                    "x-app-users-android-customer-user-id" to androidId,
                    "x-app-pref-geo-ip-id" to geoPrefId
                )
            )

            if (includeConnection) {
                val exp = ExperimentsConfig.getValue(flagSystemManager)
                put("x-app-exp", exp)
            }
        }
    }

    interface PartnerKeyConfig {
        companion object {
            /**
             * Read once, when the companion is first used, and reused for every call afterwards.
             */
            private val apiPartner: String = KaluesProvider.apiPartner()

            fun getValue(): String = apiPartner
        }
    }

    interface BasicAuthConfig {
        companion object {
            private val apiAuthUser: String = KaluesProvider.apiAuthUser()
            private val apiAuthPwd: String = KaluesProvider.apiAuthPwd()

            fun getValue(): String {
                // Uses the HTTP Basic form: "u:p" encodes to "dTpw", giving "Basic dTpw".
                val credentials = "$apiAuthUser:$apiAuthPwd"
                val base64 = Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
                return "Basic $base64"
            }
        }
    }

    interface ExperimentsConfig {
        companion object ExperimentsEncoder {
            fun getValue(flagSystemManager: FeatureFlags): String {
                val counts = flagSystemManager.getFlagCounts()

                // Each entry becomes its own single-pair map with a string value. Counts {a=1,
                // b=2} therefore serialize as {"exp":[{"a":"1"},{"b":"2"}]}, which is then
                // Base64-encoded without line breaks.
                val listExp = counts.mapValues { it.value.toString() }
                    .map { mapOf(it.key to it.value) }

                val rootExp = mapOf("exp" to listExp)

                val json = Gson().toJson(rootExp)

                val encoded = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)

                return encoded
            }
        }
    }

    interface AndroidVersionConfig {
        companion object AndroidVersionProvider {
            fun getValue(): String {
                return Build.VERSION.RELEASE
            }
        }
    }
}
