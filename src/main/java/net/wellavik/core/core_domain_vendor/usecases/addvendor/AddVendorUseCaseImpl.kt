/*
 * Calls addVendor2, passing hired as its metadata flag, and rewrites the Result it returns. Errors
 * become ErrorResponse, and a success value is turned into the caller's class through the
 * Converter interface the class implements.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendor

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorCategoryRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

/** Repository failures other than NoInternet, and a failed conversion, are ErrorResponse.Unexpected. */
class AddVendorUseCaseImpl(
    private val repository: VendorCategoryRepository
) : AddVendorUseCase, Converter {

    /**
     * NoInternet gets its own ErrorResponse case, keeping the original error as its cause, so
     * callers can tell an offline failure from the rest.
     */
    override fun <T : Any> add(vendorId: String, categoryId: String, hired: Boolean, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.addVendor2(vendorId, categoryId, hired).map { result ->
            when (result) {
                is Failure -> Failure(if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else ErrorResponse.Unexpected(result.error))
                is Success -> try {
                    // convert may throw. Without the catch, the exception would escape map and the
                    // Single would end in onError instead of emitting a Failure.
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    // The conversion exception becomes the cause, so the reason stays visible.
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
}
