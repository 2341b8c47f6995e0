/*
 * Implements AnalyticsLogger with a log method that stores no events.
 */
package net.wellavik.libs.lib_tracking.log

class AnalyticsLoggerImpl : AnalyticsLogger {

    override fun log(event: TrackingEvent) {
    }

    private val lazyEvents: List<TrackingEvent> by lazy {
        listOf()
    }
}
