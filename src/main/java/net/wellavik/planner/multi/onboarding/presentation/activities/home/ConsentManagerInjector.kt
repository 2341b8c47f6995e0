/*
 * Resolves the ConsentManager from the Koin container of the given component, forwarding the
 * optional qualifier and parameter supplier; the result is returned as Any? for the caller to
 * cast.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class ConsentManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoin()
        .get(ConsentManager::class, qualifier, parameters)
}
