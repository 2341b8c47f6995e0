/*
 * Each call gets a PlanningTool from the Koin container reachable through the given component
 * callbacks. The optional qualifier and parameters are forwarded so the matching definition is
 * chosen.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningTool
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PlanningToolProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<PlanningTool> {

    override fun invoke(): PlanningTool = callbacks.getKoin().get(PlanningTool::class, qualifier, parameters)
}
