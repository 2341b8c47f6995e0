/*
 * Fetches a HappyMomentsManager from the Koin container reachable through the stored
 * ComponentCallbacks whenever invoked. It hands over the optional qualifier and parameter supplier
 * without inspecting or changing them.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager

class HappyMomentsManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> HappyMomentsManager {
    // Resolves the dependency through Koin
    override fun invoke(): HappyMomentsManager =
        callbacks.getKoin().get(HappyMomentsManager::class, qualifier, parameters)
}
