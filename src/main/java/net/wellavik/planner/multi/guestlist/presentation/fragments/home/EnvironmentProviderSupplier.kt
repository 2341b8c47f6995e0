/*
 * Resolves an EnvironmentProvider from the Koin container reached through the given Android
 * component. It passes the optional qualifier and parameter factory along on each invocation.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class EnvironmentProviderSupplier(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?
) : Function0<EnvironmentProvider> {
    /**
     * Each call does a new container lookup. Whether it returns the same instance depends on how
     * the definition is scoped in Koin.
     */
    override fun invoke(): EnvironmentProvider =
        callbacks.getKoin().get(EnvironmentProvider::class, qualifier, parameters)
}
