/*
 * Resolves DeepNavigationController from the Koin container of the supplied ComponentCallbacks
 * each time invoke runs. It forwards the optional qualifier and parameter supplier.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController

class PlannerDeepNavigationProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> DeepNavigationController {
    /**
     * Koin throws if no DeepNavigationController definition matches. A single definition returns
     * one shared controller.
     */
    override fun invoke(): DeepNavigationController =
        callbacks.getKoin()
            .get(DeepNavigationController::class, qualifier, parameters)
}
