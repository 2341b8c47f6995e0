/*
 * Adds back-navigation checking to a web page host.
 */
package net.wellavik.launcher.presentation.core

/** A screen of the navigation that shows site pages and has its own page history. */
interface Screen : WebPageHost {
    fun canGoBack(): Boolean
}
