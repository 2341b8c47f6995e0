/*
 * Wraps the AppsFlyer SDK as a TrackingLibrary. The SDK instance is set up with the dev key, the
 * conversion listener and the customer user id when one is given. Events go to logEvent, and
 * tracking is switched on or off through stop and start.
 */
package net.wellavik.launcher.tracking.libraries

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import java.io.Serializable
import net.wellavik.libs.lib_tracking.model.TrackingLibrary

class AppsFlyerTracker(
    private val context: Context,
    devKey: String,
    customerUserID: String?,
    trackingEnabled: Boolean,
) : TrackingLibrary {
    private val conversionListener: AppsFlyerConversionListener = AppsFlyerListener()
    private val appsFlyerLib by lazy {
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context).also {
            customerUserID?.let(it::setCustomerUserId)
        }
    }

    /**
     * Reading appsFlyerLib here forces its lazy init during construction, so the SDK is set up
     * before the first event is logged.
     */
    init {
        updateTrackingEnabled(trackingEnabled)
    }

    override fun trackEvent(
        event: String,
        data: Map<String, Serializable>?,
    ) = appsFlyerLib.logEvent(context, event, data)

    fun updateTrackingEnabled(enabled: Boolean) {
        with(appsFlyerLib) {
            if (enabled) {
                stop(false, context)
                start(context)
            } else {
                stop(true, context)
            }
        }
    }
}
