package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

/**
 * Nothing is cached here. Every invoke repeats the lookup, passing qualifier and parameters
 * through unchanged, null included.
 */
class PreferencesProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> PreferencesProvider {
    // Resolves the dependency through Koin
    override fun invoke(): PreferencesProvider =
        org.koin.android.ext.android.a.a(callbacks).c().e(PreferencesProvider::class, qualifier, parameters)
}
