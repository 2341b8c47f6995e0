/*
 * Koin definition returning the DeepLinkActivity Java class object; it reads nothing from the
 * scope or parameters, so every call yields the same Class.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkActivityClassDefinition : (Scope, ParametersHolder) -> Class<DeepLinkActivity> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Class<DeepLinkActivity> = DeepLinkActivity::class.java
}
