/*
 * Contract for a text search within a category id. It emits one Result whose success is converted
 * to the caller's type and whose failure is an ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SearchVendorUseCase {

    fun <T : Any> searchByName(
        text: String,
        categoryId: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

}
