/*
 * Searches vendors by text within a category, converts each success to the caller's requested
 * type, and maps every failure to an ErrorResponse. Errors emitted by the repository Single are
 * first turned into Failure values, so they reach the same mapping as returned failures.
 */
package net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorCategoryRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class SearchVendorByNameImpl(
    private val repository: VendorCategoryRepository,
) : SearchVendorUseCase, Converter {

    override fun <T : Any> searchByName(
        text: String,
        categoryId: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {

        // onErrorResumeNext sits before map, so it covers only errors from the repository call.
        // Exceptions thrown inside map are not caught by it, which is why conversion has its own
        // try.
        val result: Single<Result<T, ErrorResponse>> = repository.searchByName(text, categoryId)
            .onErrorResumeNext { error: Throwable ->
                Single.just<Result<SearchVendorResponseEntity, CustomError>>(Failure(Unexpected(cause = error)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toErrorResponse())
                    is Success -> try {
                        // Conversion to the caller's KClass can throw when the entity does not fit
                        // type; that case becomes Failure(Unexpected) instead of an error on the
                        // Single.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                }
            }

        return result
    }

    /**
     * Repository Failure(NotFound) becomes SearchVendorError.NotFound. A thrown network error
     * arrives as Unexpected and falls to the else branch.
     */
    fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        is NotFound -> SearchVendorError.NotFound(this)
        else -> ErrorResponse.Unexpected(this)
    }

}
