/*
 * Registers the home screen view model, mostly from positional dependencies that Koin resolves by
 * type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.HomeScreenActions
import net.wellavik.launcher.presentation.homescreen.HomeScreenHelper
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Order must match the constructor, HomeScreenActions and HomeScreenHelper are new per view model,
 * and homeScreenFlag() is read when the view model is created.
 */
internal val viewModelsModule = module {
    // main
    viewModel { HomeScreenViewModel(get(), HomeScreenActions(), HomeScreenHelper(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get<FeatureFlags>().homeScreenFlag(), get(), get(), get(), get(), get()) }
}
