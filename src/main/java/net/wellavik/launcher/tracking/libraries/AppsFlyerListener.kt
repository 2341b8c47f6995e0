/*
 * Receives AppsFlyer's conversion and attribution callbacks and writes each result or error to the
 * debug log through Timber; nothing is stored or passed on.
 */
package net.wellavik.launcher.tracking.libraries

import com.appsflyer.AppsFlyerConversionListener
import timber.log.Timber

/** AppsFlyer's attribution callbacks: the app only logs them. */
class AppsFlyerListener : AppsFlyerConversionListener {
    /**
     * A null map is printed as "null".
     */
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) = Timber.d("AppsFlyer conversion: %s", data)

    override fun onConversionDataFail(error: String?) = Timber.d("AppsFlyer conversion failed: %s", error)

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) = Timber.d("AppsFlyer attribution: %s", data)

    override fun onAttributionFailure(error: String?) = Timber.d("AppsFlyer attribution failed: %s", error)
}
