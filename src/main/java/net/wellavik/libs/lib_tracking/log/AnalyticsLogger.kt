/*
 * Receives TrackingEvent records; TrackingManager sends them only when debugging is enabled.
 */
package net.wellavik.libs.lib_tracking.log

interface AnalyticsLogger {
    fun log(event: TrackingEvent)
}
