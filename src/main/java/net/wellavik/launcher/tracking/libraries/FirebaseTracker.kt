/*
 * Logs events to Firebase Analytics and ties both Analytics and Crashlytics collection to one
 * flag. The flag is applied at construction and again on each setCollectionEnabled call.
 */
package net.wellavik.launcher.tracking.libraries

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.io.Serializable
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libraries.android.extensions.toBundle

class FirebaseTracker(
    fbaEnabled: Boolean,
    private val firebaseAnalytics: Lazy<FirebaseAnalytics>,
) : TrackingLibrary {
    init {
        setCollectionEnabled(fbaEnabled)
    }

    /**
     * Spaces in the event name become underscores, so "screen view" is logged as "screen_view";
     * other characters pass through unchanged.
     */
    override fun trackEvent(
        event: String,
        data: Map<String, Serializable>?,
    ) = firebaseAnalytics.value.logEvent(event.replace(" ", "_"), data.toBundle())

    fun setCollectionEnabled(fbaEnabled: Boolean) {
        with(firebaseAnalytics.value) {
            /** Disable / enable the measurement for user activity. */
            setAnalyticsCollectionEnabled(fbaEnabled)

            /** Disable / enable Crashlytics collection. */
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(fbaEnabled)
        }
    }
}
