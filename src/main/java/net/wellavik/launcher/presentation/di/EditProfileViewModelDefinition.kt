/*
 * Registers EditProfileViewModel with Koin, and its four constructor arguments are resolved by
 * type in declaration order.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.dialog.editprofile.EditProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val homeScreenProfileInfoUseCaseModule = module {
    viewModel { EditProfileViewModel(get(), get(), get(), get()) }
}
