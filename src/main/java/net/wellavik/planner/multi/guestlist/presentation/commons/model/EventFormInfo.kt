/*
 * Immutable form state, changed by copy(); the default trackingInfo is a new NativeDataTracking
 * built for each instance.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The event-settings form: the event, its two settings and the page's tracking. */
data class EventFormInfo(
    val event: EventInfo,
    val settings: Settings,
    val trackingInfo: NativeDataTracking = NativeDataTracking()
) {
    /**
     * id is nullable, so the event may have none.
     */
    data class EventInfo(val isDefault: Boolean, val id: Int?, val title: String)
    data class Settings(val trackMeals: Boolean, val seatingChart: Boolean)
}
