/*
 * Declares a Koin view model entry that builds GuestLayerViewModel from two dependencies resolved
 * by type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.viewmodel.GuestLayerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val guestLayerViewModelViewModelModule = module {
    viewModel { GuestLayerViewModel(get(), get()) }
}
