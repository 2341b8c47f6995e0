/*
 * Supplies the DeepNavigationController by resolving it from Koin through the given Android
 * component. The qualifier and parameter factory are forwarded unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class PlannerNavigationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?
) : Function0<DeepNavigationController> {
    /**
     * Every invocation repeats the container lookup rather than caching the controller here.
     */
    override fun invoke(): DeepNavigationController =
        callbacks.getKoin().get(DeepNavigationController::class, qualifier, parameters)
}
