/*
 * Starts comScore Analytics for one publisher and keeps its cs_ucfr persistent label in step with
 * the consent flag. Events passed to trackEvent are ignored.
 */
package net.wellavik.launcher.tracking.libraries

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import java.io.Serializable
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libraries.base.extensions.booleanToInt as consentFlag

class ComscoreTracker(
    context: Context,
    private val publisherId: String,
    consent: Boolean,
) : TrackingLibrary {
    init {
        val publisherConfig = PublisherConfiguration.Builder().publisherId(publisherId).build()
        Analytics.getConfiguration().apply {
            addClient(publisherConfig)
            enableImplementationValidationMode()
            // The label value is the integer from consentFlag, turned into a string.
            setPersistentLabel("cs_ucfr", consent.consentFlag().toString())
        }
        Analytics.start(context)
    }

    override fun trackEvent(
        event: String,
        data: Map<String, Serializable>?,
    ) {
        /** Comscore dont implements event tracking*/
    }

    /**
     * Looks up the configuration added in init by publisherId. If none is found, the label stays
     * unchanged, but the hidden event is still sent.
     */
    fun updateConsent(consent: Boolean) {
        Analytics.getConfiguration().getPublisherConfiguration(publisherId)?.setPersistentLabel("cs_ucfr", consent.consentFlag().toString())
        Analytics.notifyHiddenEvent()
    }
}
