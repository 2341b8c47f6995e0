/*
 * Keeps one pending geolocation request from a web page while the permission prompt runs. hold
 * stores it, and answer replies to it and then clears it.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.webkit.GeolocationPermissions

/**
 * Holds the geolocation request of a page while the app asks the user for the location
 * permission, and answers it once the user has.
 */
class WebViewGeolocationHandler {
    private var origin: String? = null
    private var callback: GeolocationPermissions.Callback? = null

    fun hold(origin: String?, callback: GeolocationPermissions.Callback?) {
        this.origin = origin
        this.callback = callback
    }

    /** The page gets [granted], remembered for its origin; the request is answered once. */
    fun answer(granted: Boolean) {
        // Retain follows granted, so only a grant is remembered for the origin. With nothing held
        // this does nothing.
        callback?.invoke(origin, granted, granted)
        origin = null
        callback = null
    }
}
