package com.huawei.hms.ads.installreferrer.api

// Stand-in for the Huawei install-referrer SDK (not on Maven Central), which Branch uses when present:
// Branch implements this listener, so the JVM needs the type to verify Branch's referrer classes (Android's
// runtime doesn't). The SDK's client is left out, so Branch finds no Huawei referrer, as on any other device.
interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)

    fun onInstallReferrerServiceDisconnected()
}
