/*
 * Forwards events to a Facebook AppEventsLogger that is created on first use, converting the data
 * map to a Bundle, and changes the SDK data processing options when tracking is enabled or
 * disabled.
 */
package net.wellavik.launcher.tracking.libraries

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.io.Serializable
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libraries.android.extensions.toBundle

class FacebookTracker(
    context: Context,
    trackingEnabled: Boolean,
) : TrackingLibrary {
    private val appEventsLogger by lazy { AppEventsLogger.newLogger(context) }

    init {
        updateTrackingEnabled(trackingEnabled)
    }

    override fun trackEvent(
        event: String,
        data: Map<String, Serializable>?,
    ) = appEventsLogger.logEvent(event, data.toBundle())

    /**
     * Enabled clears the options with an empty array; disabled sets the single "LDU" option.
     */
    fun updateTrackingEnabled(enabled: Boolean) {
        FacebookSdk.setDataProcessingOptions(if (enabled) emptyArray() else arrayOf("LDU"))
    }
}
