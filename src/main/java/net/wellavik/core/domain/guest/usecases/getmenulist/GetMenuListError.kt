/*
 * Declares the error cases specific to fetching an event's menu, as subtypes of ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.getmenulist

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetMenuListError: ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null): GetMenuListError()
}
