/*
 * A filters-specific error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters

import net.wellavik.libraries.base.classes.ErrorResponse

/** A filters request that couldn't be built or that the backend refused. */
sealed class DirectoryFiltersError : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class InvalidRequest(override val cause: Throwable? = null) : DirectoryFiltersError()
}
