package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager

/**
 * Nothing is cached here. Every invoke repeats the lookup with the stored qualifier and
 * parameters, null included.
 */
class HappyMomentsManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> HappyMomentsManager {
    // Resolves the dependency through Koin
    override fun invoke(): HappyMomentsManager =
        org.koin.android.ext.android.a.a(callbacks).c().e(HappyMomentsManager::class, qualifier, parameters)
}
