/*
 * Fetches category groups from the repository and converts a successful value into the type the
 * caller passes as a KClass, using convert from Converter. A stream error becomes
 * Failure(Unexpected), and a failed conversion becomes a BadRequest. Every CustomError is then
 * mapped to an ErrorResponse category, so in these cases the Single emits a Result rather than
 * erroring.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class DirectoryCategoriesUseCaseImpl(
    private val repository: VendorRepository
) : DirectoryCategoriesUseCase, Converter {

    override fun <T: Any> fetchCategories(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return repository.getCategoryGroups()
            .onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion exception is caught here and reported as a client error
                        // through BadRequest, instead of propagating out of map and erroring the
                        // Single.
                        try {
                            Success(
                                value = result.value.convert(
                                    type = type
                                )
                            )}
                        catch (e: Exception) {
                            Failure(error = BadRequest(cause = e).mapError())
                        }
                    }
                    is Failure -> Failure(error = result.error.mapError())
                }
            }
    }

    /**
     * NotFound and BadRequest both map to ClientError, and NoInternet keeps its own category.
     * Anything else, such as the Unexpected from onErrorReturn, maps to Unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            is NotFound,
            is BadRequest -> ErrorResponse.ClientError(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
