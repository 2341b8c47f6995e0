/*
 * Each call gets a SurveysManager from the Koin container reachable through the given component
 * callbacks. The optional qualifier and parameters are forwarded to choose the definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.planner.core_surveys.managers.SurveysManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SurveysManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<SurveysManager> {

    override fun invoke(): SurveysManager = callbacks.getKoin().get(SurveysManager::class, qualifier, parameters)
}
