/*
 * Resolves OnBoardingTracker from the Koin container reached through the given ComponentCallbacks,
 * passing on the optional qualifier and parameters. It keeps no result, so each invoke asks Koin
 * again.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import org.koin.android.ext.android.getKoin

private class TrackingServiceInjector(
    private val callbacks: android.content.ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoin()
            .get<OnBoardingTracker>(qualifier, parameters)
    }
}
