/*
 * Registers SpecialOffersViewModel with Koin, filling its three constructor arguments by type in
 * declaration order.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOffersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val specialOffersViewModelDefinitionModule = module {
    viewModel { SpecialOffersViewModel(get(), get(), get()) }
}
