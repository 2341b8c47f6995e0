/*
 * Search-only error cases, kept apart from the general ErrorResponse ones.
 */
package net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SearchVendorError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : SearchVendorError()
}
