/*
 * Declares a Koin view model entry for VendorTeamViewModel, built from one dependency resolved by
 * type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.dialog.vendorteam.VendorTeamViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val homeScreenVendorTeamUseCaseModule = module {
    viewModel { VendorTeamViewModel(get()) }
}
