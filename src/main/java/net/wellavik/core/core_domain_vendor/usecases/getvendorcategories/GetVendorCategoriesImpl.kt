/*
 * Fetches all vendor categories from the repository and converts each one to the caller's
 * requested class. Stream errors are resumed as Unexpected failures. Every failure path, whether a
 * repository error or a conversion exception, ends as CategoryErrorResponse.NotFound.
 */
package net.wellavik.core.core_domain_vendor.usecases.getvendorcategories

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorCategoryRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetVendorCategoriesImpl(
    private val repository: VendorCategoryRepository
) : VendorCategoriesUseCase, Converter {

    /**
     * A thrown stream error is turned into a Failure so that it reaches the map below and becomes
     * NotFound like other errors.
     */
    override fun <Output : Any> fetchCategories(
        type: KClass<Output>
    ): Single<Result<List<Output>, ErrorResponse>> =
        repository
            .findAllCategories()
            .onErrorResumeNext { exception ->
                Single.just(
                    Failure(
                        error = Unexpected(cause = exception)
                    )
                )
            }
            .map { result ->
                when (result) {
                    is Failure -> {
                        val mappedError = result.error.toErrorResponse()
                        Failure(
                            error = mappedError
                        )
                    }

                    is Success -> {
                        try {
                            // Items are converted one by one. A single failing item discards the
                            // whole list and yields NotFound, while an empty list gives Success
                            // with an empty list.
                            val output = result.value.map { item ->
                                item.convert(type)
                            }
                            Success(output)
                        } catch (exception: Exception) {
                            Failure(
                                error = CategoryErrorResponse.NotFound(
                                    cause = exception
                                )
                            )
                        }
                    }
                }
            }


    /**
     * Every CustomError kind maps to NotFound, so callers cannot tell network failures from
     * request failures here.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        CategoryErrorResponse.NotFound(
            cause = this
        )
}
