/*
 * Searches cities through the repository and converts each result entity to the requested type. As
 * in the country use case, stream errors become Failure(Unexpected), so the Single emits a Result.
 * Repository failures are mapped to ErrorResponse categories by the same rules.
 */
package net.wellavik.core.core_domain_locations.usecases.searchcitylist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_locations.domain.repositories.LocationRepository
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

class SearchCityListUseCaseImpl(
    private val locationRepository: LocationRepository
) : SearchCityListUseCase, Converter {

    override fun <T : Any> search(
        searchText: String,
        countryId: String,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> {
        // Both arguments are passed on unchanged, with no trimming or empty-text check here.
        return locationRepository.searchCities(searchText, countryId)
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // Entities that fail to convert are skipped
                        val mappedList = result.value.mapNotNull { entity ->
                            try {
                                entity.convert(type)
                            } catch (e: Exception) {
                                // Unlike the country use case, a failing entity does not end the
                                // loop: three entities where the second fails give a Success
                                // holding the first and third, in order.
                                null
                            }
                        }
                        Success(mappedList)
                    }

                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    /**
     * BadRequest and NotFound map to ClientError, NoInternet to NoInternet, and every other error
     * to Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        return when (this) {
            is BadRequest,
            is NotFound -> ErrorResponse.ClientError(this)

            is NoInternet -> ErrorResponse.NoInternet(this)

            else -> ErrorResponse.Unexpected(this)
        }
    }
}
