/*
 * A favourites-specific error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites

import net.wellavik.libraries.base.classes.ErrorResponse

/** A favourites request the backend refused (NotFound or BadRequest). */
sealed class DirectoryFavouritesError : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class InvalidRequest(override val cause: Throwable? = null) : DirectoryFavouritesError()
}
