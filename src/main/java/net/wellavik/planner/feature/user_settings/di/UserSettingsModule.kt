/*
 * Registers the two settings view models with Koin. Each screen gets its own instance, and the
 * dependencies are resolved when that instance is created.
 */
package net.wellavik.planner.feature.user_settings.di

import android.webkit.CookieManager
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.UserSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.NotificationsSettingsViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The account settings and the notification settings; the session cookies go to [endpointsConfig]'s web domain. */
fun userSettingsModule(endpointsConfig: EnvironmentProvider): Module = module {
    // Koin resolves the eleven get() calls by the constructor's parameter types in order, so each
    // of those types needs exactly one definition in the graph. CookieManager.getInstance() is the
    // process-wide WebView cookie store.
    viewModel {
        UserSettingsViewModelImpl(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            CookieManager.getInstance(), endpointsConfig
        )
    }
    // Three dependencies, again matched by type to the constructor's parameters.
    viewModel { NotificationsSettingsViewModelImpl(get(), get(), get()) }
}
