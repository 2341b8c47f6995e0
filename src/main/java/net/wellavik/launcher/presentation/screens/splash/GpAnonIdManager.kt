/*
 * Makes sure a bucketing id (gp_anon_id) exists before the caller continues. ensureGpAnonId looks
 * in the cookie store, then in preferences, and calls back at once on a hit. Otherwise
 * fetchGpAnonId reads the id from a Set-Cookie header of app-tracking.php on the IO dispatcher,
 * and makes a random UUID on error or after 5 seconds. On the main thread the id then goes to
 * cookiesManager.checkLoginStatus; its callback saves the id, sends a tracking event and runs the
 * caller's callback.
 */
package net.wellavik.launcher.presentation.screens.splash

import androidx.lifecycle.LifecycleCoroutineScope
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import timber.log.Timber

interface GpAnonIdManager {

    val preferences: PreferencesProvider
    val environment: EnvironmentProvider
    val cookiesManager: SessionStorage
    val httpClient: HttpClient
    val webViewInfo: String
    val lifecycleScope: LifecycleCoroutineScope
    val analyticsUtils: TrackingApi
    val networkManager: NetworkManager

    @Throws(IOException::class)
    suspend fun getRemoteGpAnonId(): String {
        Timber.d("Get Bucketing ID from remote...")
        val response = httpClient.executeRaw("${environment.webBaseUrl}/app-tracking.php")
        // Only the first header that starts with gp_anon_id is used.
        response.headers("set-cookie").forEach {
            it.trim().let { cookie ->
                if (cookie.startsWith("gp_anon_id")) {
                    // For "gp_anon_id=abc123; Path=/", split on "=" gives "abc123; Path", and the
                    // text before ";" is "abc123".
                    val bucketingId = cookie.split("=").get(1).split(";")[0].trim()
                    Timber.d("Bucketing ID received: $bucketingId")
                    return bucketingId
                }
            }
        }
        // fetchGpAnonId's runCatching turns this into null, which leads to a generated id.
        throw Exception("Bucketing ID cookie not found in app-tracking.php")
    }

    private fun saveToPreferences(token: String) {
        Timber.d("Bucketing ID $token saved in Preferences")
        // getLocalGpAnonId reads the same "Flipper" and "gp_anon_id" pair back as its fallback.
        preferences.putString("Flipper", "gp_anon_id", token)
    }

    private fun setGpAnonIdCookie(gpAnonId: String, trackName: String, onSet: () -> Unit) {
        cookiesManager.checkLoginStatus(environment.webDomain, gpAnonId) { isSet ->
            Timber.d("Bucketing WebView version: $webViewInfo")
            Timber.d("Bucketing ID set into CookieManager: $isSet")
            // Saving and tracking wait for checkLoginStatus to report; trackName tells whether the
            // id came from the server or was generated.
            saveToPreferences(gpAnonId)
            analyticsUtils.track(
                trackName,
                mapOf(
                    "gp_anon_id" to gpAnonId,
                    "hasInternet" to networkManager.hasInternet(),
                    "connectionType" to networkManager.getConnectionType(),
                    "webview_info" to webViewInfo,
                    "CookieManager_set" to isSet,
                    "CookieManager_gp_anon_id" to readGpAnonIdCookie().orEmpty(),
                ),
            )
            // Runs last, so the caller only goes on once the id is saved and tracked.
            onSet()
        }
    }

    /** Gets the GP_ANON_ID from the system cookie */
    private fun readGpAnonIdCookie(): String? {
        return cookiesManager.getCookie("https://.${environment.webDomain}", "gp_anon_id")
    }

    /** Tries to get the GP_ANON_ID from Cookie first and then from Preferences */
    private fun getLocalGpAnonId(): String? {
        var bucketingId = readGpAnonIdCookie()
        Timber.d("Bucketing ID from CookiesManager: $bucketingId")
        if (bucketingId != null) {
            // A cookie value takes priority and is copied into preferences, so a later read can
            // still find it if the cookie is gone.
            saveToPreferences(bucketingId)
        } else {
            bucketingId = preferences.getString("Flipper", "gp_anon_id")
            Timber.d("Bucketing ID from Preferences: $bucketingId")
        }
        return bucketingId
    }

    /**
     * If after 5 seconds the GP_ANON_ID is not received or get any error, it will be generated manually.
     * Also final bucketingId will be saved in Preferences.
     */
    fun ensureGpAnonId(onGpAnonId: () -> Unit) {
        Timber.d("Get Bucketing ID from local...")
        val localGpAnonId = getLocalGpAnonId()
        // On a local hit, nothing is fetched or tracked, and the callback runs on the calling
        // thread.
        if (localGpAnonId != null) {
            Timber.d("Bucketing ID already exists in local")
            onGpAnonId()
        } else {
            Timber.d("Bucketing ID does not exist in local")
            fetchGpAnonId(onGpAnonId)
        }
    }

    private fun fetchGpAnonId(onGpAnonId: () -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            var trackName = "bucketing_id_received"
            // Fetch errors and a timeout after 5000 ms both give null, and either case falls
            // through to the UUID branch.
            val bucketingId = withTimeoutOrNull(5000) {
                lifecycleScope.async(Dispatchers.IO) {
                    runCatching { getRemoteGpAnonId() }.getOrElse { null }
                }.await()
            } ?: run {
                trackName = "bucketing_id_generated"
                Timber.d("After 5 seconds, Bucketing ID is not received, so it will be generated.")
                UUID.randomUUID().toString().also { Timber.d("Bucketing ID generated: $it") }
            }
            // If lifecycleScope is cancelled before this point, setGpAnonIdCookie and onGpAnonId
            // never run.
            withContext(Dispatchers.Main) {
                setGpAnonIdCookie(bucketingId, trackName, onGpAnonId)
            }
        }
    }
}
