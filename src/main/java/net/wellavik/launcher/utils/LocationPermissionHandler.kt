/*
 * Reduces a permission result to one "denied" flag. For a web page's request, it answers the
 * page's WebViewGeolocationHandler before returning, and callers choose the method by request
 * code.
 */
package net.wellavik.launcher.utils

import android.content.Context
import net.wellavik.launcher.presentation.screens.main.viewmodel.WebViewGeolocationHandler
import net.wellavik.libraries.android.extensions.hasDeniedPermission

/** Hands the answers to the location prompts (codes 2 and 4) to who asked. */
class LocationPermissionHandler {

    /**
     * The web tab's own prompt (code 2, GeoLocationManager): the page reads the location once it
     * asks again. Returns whether the permission was refused.
     */
    fun onLocationPermissionResult(context: Context, grantResults: IntArray): Boolean =
        grantResults.hasDeniedPermission()

    /** A page's geolocation prompt (code 4): its pending request gets the answer. */
    fun onWebLocationPermissionResult(context: Context, handler: WebViewGeolocationHandler, grantResults: IntArray): Boolean {
        val denied = grantResults.hasDeniedPermission()
        // The page is told the permission is granted exactly when no result was denied.
        handler.answer(!denied)
        return denied
    }
}
