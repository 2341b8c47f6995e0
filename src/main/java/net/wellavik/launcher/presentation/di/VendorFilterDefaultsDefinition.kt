/*
 * Registers one shared VendorFilterDefaults instance, created with no dependencies.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.vendors.filters.VendorFilterDefaults
import org.koin.dsl.module

private val vendorFilterDefaultsModule = module {
    single { VendorFilterDefaults() }
}
