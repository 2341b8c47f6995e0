/*
 * Koin definition that creates the tracker, imported under the DeepLinkTracker alias from
 * DeepLinkTrackerImpl, with no constructor arguments and no scope lookups.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.tracking.deeplink.DeepLinkTrackerImpl as DeepLinkTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkTrackerDefinition : (Scope, ParametersHolder) -> DeepLinkTracker {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): DeepLinkTracker = DeepLinkTracker()
}
