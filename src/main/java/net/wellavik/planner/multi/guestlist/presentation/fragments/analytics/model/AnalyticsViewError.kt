/*
 * Errors the analytics screen raises, each wrapping an optional cause and passing it to
 * ErrorResponse.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** The analytics screen's errors: the analytics or the event settings could not be loaded. */
sealed class AnalyticsViewError(cause: Throwable?) : ErrorResponse(cause) {
    class PresentationAnalyticsError(cause: Throwable? = null) : AnalyticsViewError(cause)
    class PresentationFormInfoError(cause: Throwable? = null) : AnalyticsViewError(cause)
}
