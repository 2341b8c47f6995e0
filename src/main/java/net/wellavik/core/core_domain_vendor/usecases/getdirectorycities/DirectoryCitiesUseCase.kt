/*
 * Looks up directory cities by name within one country.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorycities

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * CitiesRequest carries the same fields as the repository's CityInput, and the caller picks the
 * result class.
 */
interface DirectoryCitiesUseCase {
    /** The cities that match the request, converted to the caller's type. */
    fun <T : Any> getCities(input: CitiesRequest, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
