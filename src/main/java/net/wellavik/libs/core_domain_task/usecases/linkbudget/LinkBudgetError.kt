/*
 * Defines the one failure that a budget link request reports, with an optional cause attached.
 */
package net.wellavik.libs.core_domain_task.usecases.linkbudget

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class LinkBudgetError : ErrorResponse() {
    data class NotLinked(override val cause: Throwable? = null) : LinkBudgetError()
}
