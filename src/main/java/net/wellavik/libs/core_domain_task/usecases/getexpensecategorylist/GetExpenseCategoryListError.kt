/*
 * Sealed error family for loading expense categories, holding only a not-found case.
 */
package net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetExpenseCategoryListError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : GetExpenseCategoryListError()
}
