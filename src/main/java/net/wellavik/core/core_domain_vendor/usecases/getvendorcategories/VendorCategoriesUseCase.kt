/*
 * Contract for fetching every vendor category, emitting once either a list of the requested class
 * or an ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases.getvendorcategories

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface VendorCategoriesUseCase {
    fun <Output : Any> fetchCategories(
        type: KClass<Output>
    ): Single<Result<List<Output>, ErrorResponse>>
}
