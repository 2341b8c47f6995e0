/*
 * Provides a single VendorCategoryFilter whose API service comes from Koin and whose mapper is
 * created together with it.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.vendors.filters.VendorCategoryFilter
import net.wellavik.domain.vendors.filters.VendorFilterMapper
import org.koin.dsl.module

private val vendorFilterListModule = module {
    single {
        VendorCategoryFilter(
            apiService = get(),
            mapper = VendorFilterMapper(),
        )
    }
}
