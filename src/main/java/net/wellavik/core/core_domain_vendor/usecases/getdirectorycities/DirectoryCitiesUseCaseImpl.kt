/*
 * Loads city groups in three stages. The CitiesRequest is converted into the repository's
 * CityInput, the repository is queried with it, and a successful value is converted into the
 * caller's requested type T. A failure at any stage is folded into a Failure carrying an
 * ErrorResponse, so callers receive a Result instead of a stream error in these cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorycities

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.inputs.CityInput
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

internal class DirectoryCitiesUseCaseImpl(
    private val repository: VendorRepository
) : DirectoryCitiesUseCase, Converter {

    override fun <T: Any> getCities(
        input: CitiesRequest,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return try {
            // If converting the request throws, the outer catch returns a Single that immediately
            // emits a BadRequest, which maps to ClientError, and the repository is never queried.
            val cityInput = input.convert(CityInput::class)
            repository.getCityGroups(searchData = cityInput)
                .onErrorReturn { Failure(Unexpected(cause = it)) }
                .map {
                    when (it) {
                        is Success -> {
                            try {
                                Success(it.value.convert(type))
                            } catch (exception: Exception) {
                                // Unlike the category use case, a failed output conversion here
                                // counts as Unexpected, not as a client error.
                                Failure(error = Unexpected(cause = exception).mapError())
                            }
                        }

                        is Failure -> Failure(error = it.error.mapError())
                    }
                }
        } catch (exception: Exception) {
            // This catch only covers exceptions thrown while building the chain; exceptions raised
            // later inside map are handled by the inner try.
            Single.just(
                Failure(
                    error = BadRequest(cause = exception).mapError()
                )
            )
        }
    }

    /**
     * NotFound and BadRequest map to ClientError, NoInternet keeps its own category, and
     * everything else maps to Unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            is NotFound,
            is BadRequest -> ErrorResponse.ClientError(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
