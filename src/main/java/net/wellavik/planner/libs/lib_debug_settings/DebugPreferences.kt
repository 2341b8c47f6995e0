/*
 * Opens the debug settings' private SharedPreferences file, always under the same name whatever
 * context is passed.
 */
package net.wellavik.planner.libs.lib_debug_settings

import android.content.Context
import android.content.SharedPreferences

/** The preferences file where the debug settings are stored. */
internal object DebugPreferences {
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE)
}
