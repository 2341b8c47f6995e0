/*
 * Contract for loading expense categories, each converted to a caller-chosen class, emitted once
 * as a list or an ErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetExpenseCategoryListUseCase {
    fun <T : Any> getExpenseCategories(classType: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
