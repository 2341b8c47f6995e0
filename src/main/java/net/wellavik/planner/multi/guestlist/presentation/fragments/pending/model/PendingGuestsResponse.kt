/*
 * Pairs pending guests with tracking data; the defaults give empty values when either is absent,
 * and @Keep stops code shrinking from removing or renaming the class.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

@Keep
data class PendingGuestsResponse(
    val guests: List<PendingGuest> = emptyList(),
    val trackingInfo: NativeDataTracking = NativeDataTracking()
)
