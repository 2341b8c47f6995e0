/*
 * Adds a vendor to the user's team and returns the answer as whatever class the caller names, with
 * errors as ErrorResponse.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendor

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Implemented by AddVendorUseCaseImpl on top of VendorCategoryRepository.
 */
interface AddVendorUseCase {
    /** Adds the vendor to the user's team in the category, hired or not; the answer is converted to [type]. */
    fun <T : Any> add(vendorId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
