/*
 * Maps remote country and city lists to domain entities, converting each element on its own so
 * that one bad element does not fail the whole list. A Failure from the data source is passed on
 * unchanged. The conversion runs inside the Single's map, after the data source result is emitted.
 */
package net.wellavik.core.core_domain_locations.data.repositories

import io.reactivex.Single

import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.RemoteLocationsDataSource
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import net.wellavik.core.core_domain_locations.domain.repositories.LocationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

/**
 * Implementation of [LocationRepository] that delegates to [RemoteLocationsDataSource]
 * and converts remote DTOs to domain entities via [Converter].
 */
class LocationsRepositoryImpl(
    private val remoteDataSource: RemoteLocationsDataSource,
) : LocationRepository, Converter {

    /**
     * An empty remote list gives Success with an empty list. If five countries arrive and one
     * conversion throws, four are returned.
     */
    override fun getCountries(): Single<Result<List<CountryEntity>, CustomError>> =
        remoteDataSource.getCountries()
            .map { result ->
                when (result) {
                    is Success -> {
                        val list = ArrayList<CountryEntity>()
                        for (entity in result.value) {
                            try {
                                // convert is available here because the class implements
                                // Converter. Any Exception it throws drops only this element.
                                list.add(entity.convert(CountryEntity::class))
                            } catch (e: Exception) {
                                // entities that fail to convert are skipped
                            }
                        }
                        // toList copies the buffer into a read-only List for the Success value.
                        Success(list.toList())
                    }
                    is Failure -> result
                }
            }

    /**
     * Uses the same per-element conversion and Failure pass-through as getCountries, with the
     * search arguments passed straight to the data source.
     */
    override fun searchCities(searchText: String, countryId: String): Single<Result<List<CityEntity>, CustomError>> =
        remoteDataSource.getCities(searchText, countryId)
            .map { result ->
                when (result) {
                    is Success -> {
                        val list = ArrayList<CityEntity>()
                        for (entity in result.value) {
                            try {
                                list.add(entity.convert(CityEntity::class))
                            } catch (e: Exception) {
                                // entities that fail to convert are skipped
                            }
                        }
                        Success(list.toList())
                    }
                    is Failure -> result
                }
            }

}
