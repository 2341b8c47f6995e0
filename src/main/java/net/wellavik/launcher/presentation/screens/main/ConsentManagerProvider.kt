/*
 * Each call gets a ConsentManager from the Koin container reachable through the given component
 * callbacks. The optional qualifier and parameters are forwarded to pick the definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ConsentManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ConsentManager> {

    override fun invoke(): ConsentManager = callbacks.getKoin().get(ConsentManager::class, qualifier, parameters)
}
