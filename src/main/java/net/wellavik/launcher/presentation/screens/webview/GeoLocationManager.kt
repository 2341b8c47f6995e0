/*
 * Fetches a device location, keeps the latest usable fix in memory and pushes it into the current
 * screen: web pages get the coordinates through a script call, and vendor screens are told to show
 * their empty state. Preferences hold the rest of its state: a geo preferences id, the last
 * selected city, whether a location update has been done, and when the permission prompt last
 * appeared. requestLocationOrPermission asks the system for fine-location permission when it is
 * missing. requestLocationIfAllowed fetches only while the done flag is unset.
 * promptIfNoPermission and promptForUrl route to an in-app prompt that opens at most once every
 * three days.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.planner.ui.fragments.web.WebFragment
import net.wellavik.launcher.presentation.core.WebPageHost
import net.wellavik.launcher.presentation.core.navigation.NavigationRouter2
import net.wellavik.launcher.presentation.screens.providers.VendorsHostView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class GeoLocationManager(
    private val appContext: Context,
    private val navigator: NavigationRouter2,
    private val vendorsTabHomeUrl: String,
    private val flagSystemManager: FeatureFlags,
    private val preferencesProvider: PreferencesProvider
) {
    /**
     * Null until a fix with both coordinates non-zero arrives, and reset by clearLocation; the
     * text getters and hasValidLocation read it.
     */
    private var lastLocation: Location? = null

    /**
     * Returns an empty string when nothing is stored; setGeoPreferencesId skips null or empty
     * values, so a stored id is never blanked.
     */
    fun getGeoPreferencesId(): String =
        preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "").orEmpty()

    fun setGeoPreferencesId(value: String?) {
        if (!value.isNullOrEmpty()) {
            preferencesProvider.putString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", value = value)
        }
    }

    /**
     * Null unless both coordinates are non-zero; for example, latitude 48.8 with longitude 0.0
     * gives null. getLongitudeText and hasValidLocation apply the same rule.
     */
    fun getLatitudeText(): String? =
        lastLocation?.latitude?.takeIf { it != 0.0 && lastLocation?.longitude != 0.0 }?.toString()

    fun getLongitudeText(): String? =
        lastLocation?.longitude?.takeIf {
            lastLocation?.latitude != 0.0 && it != 0.0
        }?.toString()

    fun requestLocation(screen: NavigationEntry) {
        // The done flag is written before the request starts, so requestLocationIfAllowed will not
        // fire again even if this request yields no usable fix.
        markLocationUpdateDone()
        // Last known network location up to two hours old, otherwise a fresh one within five seconds
        ru.solodovnikov.rx2locationmanager.LocationRequestBuilder(appContext)
            .addLastLocation(
                LocationManager.NETWORK_PROVIDER,
                ru.solodovnikov.rx2locationmanager.LocationTime(2L, TimeUnit.HOURS),
                ru.solodovnikov.rx2locationmanager.IgnoreErrorTransformer(null)
            )
            .addRequestLocation(
                LocationManager.NETWORK_PROVIDER,
                ru.solodovnikov.rx2locationmanager.LocationTime(5L, TimeUnit.SECONDS),
                ru.solodovnikov.rx2locationmanager.IgnoreErrorTransformer(null)
            )
            .setDefaultLocation(Location(LocationManager.NETWORK_PROVIDER))
            .create()
            .subscribe(
                {
                    if (it != null)
                        try {
                            // The default location built above has latitude and longitude 0.0.
                            // When neither the cached nor the fresh request produces a fix, this
                            // check drops the result and lastLocation keeps its previous value.
                            if (it.latitude == 0.0 || it.longitude == 0.0)
                                return@subscribe

                            lastLocation = it

                            // Web screens get the coordinates through the page's geolocation
                            // function; if that throws inside the page, the script calls the
                            // app-side proxy to remove the geolocation permission.
                            if (screen is WebFragment) {
                                screen.getWebView()?.runScript(
                                    "try {mobile_common_geoLocation({ coords: {latitude: ${it.latitude}, longitude: ${it.longitude}}, timestamp: Date.now() }) } catch(err) { androidAppUsersProxy.appRemoveGeolocationPermission(); }"
                                )
                            }

                            if (screen is VendorsHostView)
                                screen.vendorsPresenter.showEmpty()
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                },
                { timber.log.Timber.e(it) })
    }

    fun hasValidLocation() =
        lastLocation?.latitude?.takeIf { it != 0.0 && lastLocation?.longitude != 0.0 } != null

    private fun markLocationUpdateDone() {
        preferencesProvider.putBoolean(key = "hasDoneUpdateLocation", value = true)
    }

    fun hasDoneLocationUpdate() =
        preferencesProvider.getBoolean(key = "hasDoneUpdateLocation", defaultValue = false)

    fun storePermissionDate() {
        preferencesProvider.putLong(
            key = "permissionActivityDateAppearance",
            value = Date().time
        )
    }

    /**
     * A stored value of -1 means storePermissionDate has never run.
     */
    private fun hasPermissionDateStored() =
        preferencesProvider.getLong(key = "permissionActivityDateAppearance", defaultValue = -1L) != -1L

    // The prompt may be shown again once three days have passed
    private fun isPermissionDateExpired() =
        abs(
            preferencesProvider.getLong(
                key = "permissionActivityDateAppearance",
                defaultValue = -1L
            ) - Date().time
        ) > 3 * 24 * 60 * 60 * 1000L

    fun clearLocation() {
        lastLocation = null
    }

    /**
     * Returns true when either the GPS or the network provider is on; the request paths in this
     * class do not check it.
     */
    fun isLocationEnabled(): Boolean {
        val lm =
            appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gpsEnabled || networkEnabled
    }

    private fun hasFineLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    private fun navigateToPrompt(context: Context, requestCode: Int) {
        // Prompts when no date is stored or the stored date is more than 259,200,000 ms old. A
        // date stored four days ago differs by 345,600,000 ms, so the prompt opens. This method
        // does not record the date, so the limit only takes effect once storePermissionDate is
        // called. An IllegalStateException from the router is ignored and no prompt appears.
        if (!hasPermissionDateStored() || isPermissionDateExpired()) try {
            navigator.openPermissionPrompt(context, requestCode)
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Only the tab at index 1 counts, and only for URLs that start with the vendors home URL.
     */
    private fun isVendorsTabUrl(url: String, index: Int): Boolean =
        index == 1 && url.startsWith(vendorsTabHomeUrl)

    /**
     * A null city writes null to every string key and false to the home flag; clearLastCity erases
     * the city this way.
     */
    fun saveLastCity(city: Provider.City?) {
        preferencesProvider.putString(
            key = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID",
            value = city?.regionId
        )
        preferencesProvider.putString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID", value = city?.townId)
        preferencesProvider.putString(
            key = "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID",
            value = city?.geozoneId
        )
        preferencesProvider.putString(
            key = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME",
            value = city?.regionName
        )
        preferencesProvider.putString(
            key = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME",
            value = city?.townName
        )
        preferencesProvider.putBoolean(
            key = "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME",
            value = city?.home ?: false
        )
    }

    fun clearLastCity() {
        saveLastCity(null)
    }

    fun getLastCity(): Provider.City? {
        // Returns null when all five string values read back null; the home flag alone never makes
        // a city. Home is restored only when the flag system enables it; otherwise it keeps the
        // City default.
        return Provider.City(
            regionId = preferencesProvider.getString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID"),
            townId = preferencesProvider.getString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID"),
            geozoneId = preferencesProvider.getString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID"),
            regionName = preferencesProvider.getString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME"),
            townName = preferencesProvider.getString(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME")
        ).apply {
            if (flagSystemManager.isLastCityHomeEnabled()) home =
                preferencesProvider.getBoolean(key = "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME")
        }.let { if (it.regionId != null || it.townId != null || it.geozoneId != null || it.regionName != null || it.townName != null) it else null }

    }

    private fun requestFineLocationPermission(activity: Activity?) {
        activity?.let {
            // Uses request code 2; the user's answer arrives in the activity's permission-result
            // callback, not in this class.
            ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2)
        }
    }

    fun requestLocationOrPermission(screen: WebPageHost) {
        // With permission, the location is fetched at once. Without it, the system dialog is
        // requested from the host activity, and this call fetches nothing.
        if (hasFineLocationPermission()) requestLocation(screen) else screen.getHostActivity()
            .let {
                requestFineLocationPermission(
                    it
                )
            }
    }

    fun promptIfNoPermission(context: Context) {
        if (!hasFineLocationPermission()) {
            navigateToPrompt(context, -1)
        }
    }

    fun promptForUrl(context: Context, urlString: String, requestCode: Int, index: Int) {
        if (isVendorsTabUrl(urlString, index) && !hasFineLocationPermission()) {
            // Both conditions must hold, and navigateToPrompt still applies the three-day limit
            // before passing the request code to the router.
            navigateToPrompt(context, requestCode)
        }
    }

    fun requestLocationIfAllowed(view: WebPageHost) {
        // Fetches at most once while the done flag stays set, because requestLocation sets that
        // flag at its start.
        if (hasFineLocationPermission() && !hasDoneLocationUpdate()) {
            requestLocation(view)
        }
    }
}
