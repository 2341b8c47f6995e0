/*
 * Contract for searching cities by text within one country, returned converted to a caller-chosen
 * type or as an ErrorResponse category.
 */
package net.wellavik.core.core_domain_locations.usecases.searchcitylist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SearchCityListUseCase {
    fun <T : Any> search(
        searchText: String,
        countryId: String,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>>
}
