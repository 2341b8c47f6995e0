/*
 * A suggestions-specific error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests

import net.wellavik.libraries.base.classes.ErrorResponse

/** A suggestions request the backend refused (NotFound or BadRequest). */
sealed class DirectorySuggestsError : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class InvalidRequest(override val cause: Throwable? = null) : DirectorySuggestsError()
}
