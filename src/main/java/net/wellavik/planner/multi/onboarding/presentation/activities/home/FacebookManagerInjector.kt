/*
 * Resolves the FacebookManager from the Koin container of the given component on each invoke,
 * forwarding the optional qualifier and parameter supplier, and returns it untyped.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class FacebookManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoin()
        .get(FacebookManager::class, qualifier, parameters)
}
