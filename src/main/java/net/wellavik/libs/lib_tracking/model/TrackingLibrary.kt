/*
 * Declares the one call every analytics SDK must accept: an event name plus optional serializable
 * properties, where null means none.
 */
package net.wellavik.libs.lib_tracking.model

import java.io.Serializable

/** An analytics SDK that TrackingManager hands each tracked event to. */
interface TrackingLibrary {
    fun trackEvent(event: String, data: Map<String, Serializable>?)
}
