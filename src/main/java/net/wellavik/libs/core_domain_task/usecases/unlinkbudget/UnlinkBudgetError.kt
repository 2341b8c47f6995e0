/*
 * Defines the one failure that a budget unlink request reports, with an optional cause attached.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkbudget

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class UnlinkBudgetError : ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable? = null) : UnlinkBudgetError()
}
