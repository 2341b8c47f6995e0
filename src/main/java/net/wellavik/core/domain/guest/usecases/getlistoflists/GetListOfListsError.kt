/*
 * Declares the error cases specific to fetching an event's lists, as subtypes of ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.getlistoflists

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetListOfListsError: ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null): GetListOfListsError()
}
