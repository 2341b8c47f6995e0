/*
 * Tells a tablet by the screen's size bucket: it masks the layout bits down to the size before
 * comparing against LARGE.
 */
package net.wellavik.launcher.presentation.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    /** A large or extra-large screen. */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
