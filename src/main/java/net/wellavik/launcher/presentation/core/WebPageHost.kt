/*
 * Marks a navigation entry that shows site pages and exposes the activity hosting it, which may be
 * null.
 */
package net.wellavik.launcher.presentation.core

import android.app.Activity
import net.wellavik.navigation_structure.interfaces.NavigationEntry

/** A screen of the navigation that shows site pages and can ask for the location for them. */
interface WebPageHost : NavigationEntry {
    fun getHostActivity(): Activity?
}
