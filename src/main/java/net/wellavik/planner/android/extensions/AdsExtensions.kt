/*
 * Helpers for the Google Mobile Ads SDK: one starts the SDK and one stores the restricted data
 * processing flag under "gad_rdp" in the default shared preferences.
 */
package net.wellavik.planner.android.extensions

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import net.wellavik.libraries.base.extensions.booleanToInt

fun Context.initializeAds(onChange: ((InitializationStatus) -> Unit)? = null) {
    MobileAds.initialize(this) {
        // onChange is optional; when it is null, initialization still runs and its status is
        // ignored.
        onChange?.invoke(it)
    }
}

fun Context.setAdsRestrictedDataProcessing(restricted: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(this).edit {
        putInt("gad_rdp", restricted.booleanToInt())
    }
}
