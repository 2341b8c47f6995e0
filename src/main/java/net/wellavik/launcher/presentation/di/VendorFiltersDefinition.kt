/*
 * Registers one shared VendorPriceFilter built from two Koin-resolved dependencies.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.vendors.filters.VendorPriceFilter
import org.koin.dsl.module

internal val vendorFiltersModule = module {
    single { VendorPriceFilter(get(), get()) }
}
