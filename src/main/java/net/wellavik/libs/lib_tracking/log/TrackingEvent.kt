/*
 * Defines the two kinds of tracking event; the date parameter defaults to construction time.
 */
package net.wellavik.libs.lib_tracking.log

import java.util.Date

sealed class TrackingEvent(value: String, date: Date = Date()) {
    class ValueEvent(value: String) : TrackingEvent(value)
    class NamedEvent(value: String) : TrackingEvent(value)
}
