/*
 * Exposes flag values read from the web site; for now only native auth.
 */
package net.wellavik.launcher.environment.interfaces

/** Flag values that the web site sets for the app (experiment cookies). */
interface WebViewValuesProvider {
    fun isNativeAuthEnabled(): Boolean
}
