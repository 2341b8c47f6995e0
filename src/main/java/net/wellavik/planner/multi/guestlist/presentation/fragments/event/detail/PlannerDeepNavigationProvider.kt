/*
 * Fetches the DeepNavigationController from the Koin container reachable through the held
 * ComponentCallbacks on every call, forwarding the qualifier and parameters unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import org.koin.core.parameter.ParametersHolder as a
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class PlannerDeepNavigationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> a)?,
) : Function0<DeepNavigationController> {

    override fun invoke(): DeepNavigationController {
        // Koin throws when no definition matches the qualifier; a null parameter factory means no
        // parameters are injected.
        return callbacks.getKoin().get(
            DeepNavigationController::class,
            qualifier,
            parameters
        )
    }
}
