/*
 * Registers VendorSearchViewModel with Koin, and its five constructor arguments are resolved by
 * type in declaration order.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val vendorSearchViewModelModule = module {
    viewModel { VendorSearchViewModel(get(), get(), get(), get(), get()) }
}
