/*
 * Fetches countries from the repository and converts each entity to the type the caller asks for
 * through Converter.convert. Stream errors are first turned into Failure(Unexpected), so the
 * Single emits a Result. The map step then either builds the converted list or maps the
 * CustomError to an ErrorResponse.
 */
package net.wellavik.core.core_domain_locations.usecases.getcountrylist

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

class GetCountryListUseCaseImpl(
    private val locationRepository: LocationRepository
) : GetCountryListUseCase, Converter {

    override fun <T : Any> execute(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return locationRepository.getCountries()
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Success -> {
                        val mappedList = mutableListOf<T>()
                        // Conversion stops at the first entity that fails; the ones converted before it are kept
                        try {
                            for (entity in result.value) {
                                mappedList.add(entity.convert(type))
                            }
                        } catch (e: Exception) {
                        }
                        // For example, three entities where the second fails give a one-item
                        // Success, never a Failure.
                        Success(mappedList.toList())
                    }
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    /**
     * BadRequest and NotFound become ClientError and NoInternet keeps its own category. Any other
     * CustomError, including the Unexpected built above, falls to ErrorResponse.Unexpected.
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
