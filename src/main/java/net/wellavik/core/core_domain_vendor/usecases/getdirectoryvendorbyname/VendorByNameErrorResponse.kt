/*
 * A vendor-by-name error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname

import net.wellavik.libraries.base.classes.ErrorResponse

/** A vendor-by-name request the backend refused. */
sealed class VendorByNameErrorResponse : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class BadRequestErrorResponse(override val cause: Throwable? = null) : VendorByNameErrorResponse()
}
