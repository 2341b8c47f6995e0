/*
 * Resolves EnvironmentProvider from the Koin container of the given ComponentCallbacks each time
 * invoke runs. It passes on the stored qualifier and parameter supplier as they are.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.launcher.environment.providers.EnvironmentProvider

class EnvironmentProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> EnvironmentProvider {
    /**
     * Instance identity follows the Koin definition: single repeats one object, factory creates
     * another.
     */
    override fun invoke(): EnvironmentProvider =
        callbacks.getKoin()
            .get(EnvironmentProvider::class, qualifier, parameters)
}
