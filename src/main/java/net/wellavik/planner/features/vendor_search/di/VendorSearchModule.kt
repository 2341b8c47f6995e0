/*
 * Registers the vendor search's view model and adapter with Koin, both built from parameters the
 * caller passes when resolving them.
 */
package net.wellavik.planner.features.vendor_search.di

import net.wellavik.planner.features.vendor_search.adapter.VendorSearchAdapter
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The vendor search dialog: its view model (started hired or not) and its list adapter (the footer's two hints). */
fun vendorSearchModule() = module {
    // startHired comes from the resolve call's parameters; the other two arguments are resolved by
    // Koin.
    viewModel { (startHired: Boolean) -> VendorSearchViewModel(startHired, get(), get()) }
    // A factory, so every request builds a new adapter.
    factory { (hintOne: String, hintTwo: String) -> VendorSearchAdapter(hintOne, hintTwo) }
}
