/*
 * Declares the one error kind for fetching an event's analytics, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.geteventanalytics

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetEventAnalyticsError : ErrorResponse() {
    data class AnalyticsFetchError(override val cause: Throwable? = null) : GetEventAnalyticsError()
}
