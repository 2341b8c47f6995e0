/*
 * Wraps failures of confirming or ignoring a pending guest, with an optional cause passed to
 * ErrorResponse. The sealed class has this one subclass.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** A pending guest could not be confirmed or ignored. */
sealed class PendingGuestsError(cause: Throwable?) : ErrorResponse(cause) {
    class PendingGuestErrorWrapper(cause: Throwable? = null) : PendingGuestsError(cause)
}
