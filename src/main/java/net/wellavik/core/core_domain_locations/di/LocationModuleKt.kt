/*
 * Builds a Koin module that wires the locations stack: a remote data source built from the given
 * API URL and connectivity check feeds the repository, and both use cases receive that repository
 * through get().
 */
package net.wellavik.core.core_domain_locations.di

import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.RemoteLocationsDataSourceImpl
import net.wellavik.core.core_domain_locations.data.repositories.LocationsRepositoryImpl
import net.wellavik.core.core_domain_locations.domain.repositories.LocationRepository
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCaseImpl
import net.wellavik.core.core_domain_locations.usecases.searchcitylist.SearchCityListUseCase
import net.wellavik.core.core_domain_locations.usecases.searchcitylist.SearchCityListUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module

fun locationsModule(apiUrl: String, isInternetAvailable: () -> Boolean) = module {
    // single keeps one shared instance per container, and the bind to LocationRepository is what
    // lets the use cases' get() calls resolve it by its interface.
    single {
        LocationsRepositoryImpl(
            RemoteLocationsDataSourceImpl(get(), apiUrl, isInternetAvailable)
        )
    } bind LocationRepository::class
    single { GetCountryListUseCaseImpl(get()) } bind GetCountryListUseCase::class
    single { SearchCityListUseCaseImpl(get()) } bind SearchCityListUseCase::class
}
