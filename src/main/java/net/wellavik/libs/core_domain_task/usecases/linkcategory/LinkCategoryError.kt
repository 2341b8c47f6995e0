/*
 * Defines the one failure that a category link request reports, with an optional cause attached.
 */
package net.wellavik.libs.core_domain_task.usecases.linkcategory

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class LinkCategoryError : ErrorResponse() {
    data class NotLinked(override val cause: Throwable? = null) : LinkCategoryError()
}
