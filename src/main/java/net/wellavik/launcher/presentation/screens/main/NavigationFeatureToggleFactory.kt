package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle

/**
 * No caching happens here. Each invoke repeats the lookup and forwards the stored qualifier and
 * parameters unchanged, null included.
 */
class NavigationFeatureToggleFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> NavigationFeatureToggle {
    // Resolves the dependency through Koin
    override fun invoke(): NavigationFeatureToggle =
        org.koin.android.ext.android.a.a(callbacks).c().e(NavigationFeatureToggle::class, qualifier, parameters)
}
