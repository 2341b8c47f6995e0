/*
 * Declares what the use cases consume: countries, or cities found by text within a country, each
 * delivered in a Single as domain entities or a CustomError, so failures can arrive as values.
 */
package net.wellavik.core.core_domain_locations.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface LocationRepository {
    fun getCountries(): Single<Result<List<CountryEntity>, CustomError>>

    fun searchCities(
        searchText: String,
        countryId: String
    ): Single<Result<List<CityEntity>, CustomError>>
}
