/*
 * Two sealed failure kinds for website creation, so a when over them needs no else branch; each
 * passes its optional cause, null by default, to ErrorResponse.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** The website could not be created: the backend refused its data, or another failure. */
sealed class WebsiteCreationErrorResponse(cause: Throwable?) : ErrorResponse(cause) {
    class BadRequestErrorResponse(cause: Throwable? = null) : WebsiteCreationErrorResponse(cause)
    class GenericErrorResponse(cause: Throwable? = null) : WebsiteCreationErrorResponse(cause)
}
