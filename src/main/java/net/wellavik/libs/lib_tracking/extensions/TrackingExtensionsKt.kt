/*
 * Shows a long toast that names a tracked event, as visible debug feedback.
 */
package net.wellavik.libs.lib_tracking.extensions

import android.content.Context
import android.widget.Toast

fun Context.trackToNative(event: String) {
    Toast.makeText(this, "Tracking to native: $event", Toast.LENGTH_LONG).show()
}
