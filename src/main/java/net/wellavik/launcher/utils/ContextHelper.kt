/*
 * Implements ContextHelper2 by reading the vendor-request pattern from the string resources on
 * every check and testing the URL with matchesPath.
 */
package net.wellavik.launcher.utils

import android.content.Context
import net.wellavik.libraries.base.extensions.matchesPath
import net.mariages.launcher.R

/** Matches a URL's whole text against the app's pattern of vendor request pages. */
class ContextHelper(private val context: Context) : ContextHelper2 {
    override fun isUreqUrl(url: String): Boolean = url.matchesPath(context.getString(R.string.pattern_ureq))
}
