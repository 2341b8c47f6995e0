/*
 * Koin definitions. factory builds a new adapter on every lookup. The destructured parameter lets
 * countryId be null, and the view model turns a null into an empty string when it searches.
 */
package net.wellavik.planner.features.city_search.di

import net.wellavik.planner.features.city_search.adapter.CitySearchAdapter
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The city search dialog's adapter and view model; the view model gets the country id as parameter. */
fun citySearchModule() = module {
    factory { CitySearchAdapter() }
    viewModel { (countryId: String?) -> CitySearchViewModelImpl(countryId, get()) }
}
