/*
 * Declares fetching directory category groups converted to a caller-chosen type T, emitted as a
 * Result with ErrorResponse failures.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DirectoryCategoriesUseCase {

    fun <T: Any> fetchCategories(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
