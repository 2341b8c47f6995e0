/*
 * Device facts: the screen size class masked out of screenLayout, a copy of the activity's
 * configuration, a readable device name, and a check over permission results.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build

/** The screen's size class (Configuration.SCREENLAYOUT_SIZE_*), from small (1) to extra large (4). */
fun Activity.screenType(): Int = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

/** The configuration the activity shows with: orientation, size class, density. */
fun Activity.getDeviceConfiguration(): Configuration = Configuration(resources.configuration)

/** The device's maker and model, e.g. "Google Pixel 7"; the model alone when it already names the maker. */
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val model = Build.MODEL.orEmpty()
    // A model beginning with the maker (case ignored) is used alone; an empty maker always
    // matches, so only the model is returned.
    return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
}

/** True when any permission of a request was refused. */
fun IntArray.hasDeniedPermission(): Boolean = any { it != PackageManager.PERMISSION_GRANTED }
