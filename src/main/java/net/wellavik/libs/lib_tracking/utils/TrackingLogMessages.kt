/*
 * Formats status and error strings that report the class name, connectivity and a description; the
 * error form also adds the failing URL and its code.
 */
package net.wellavik.libs.lib_tracking.utils

class TrackingLogMessages {
    companion object

    fun formatStatus(hasInternet: Boolean, className: String, desc: String) =
        "Class: $className, has internet: $hasInternet, desc: $desc"

    fun formatError(hasInternet: Boolean, className: String, webResourceUrl: String, webResourceCode: Int, desc: String) =
        "Class: $className, has internet: $hasInternet, URL: $webResourceUrl, errorCode: $webResourceCode, desc: $desc"
}
