package com.miui.referrer.api

// Stand-in for the Xiaomi install-referrer SDK (not on Maven Central), which AppsFlyer uses when
// present: AppsFlyer implements this listener, so the JVM needs the type to load AppsFlyer at all.
// The SDK's client is left out, so AppsFlyer finds no Xiaomi referrer, as on any other device.
interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}
