/*
 * Error responses specific to category fetching; NotFound carries an optional underlying cause.
 */
package net.wellavik.core.core_domain_vendor.usecases.getvendorcategories

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class CategoryErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : CategoryErrorResponse()
}
