/*
 * The single check sits behind an interface, so callers need no Context.
 */
package net.wellavik.launcher.utils

/** Tells the site's pages of a request sent to a vendor ("ureq"), which keep the bars as they are. */
interface ContextHelper2 {
    fun isUreqUrl(url: String): Boolean
}
