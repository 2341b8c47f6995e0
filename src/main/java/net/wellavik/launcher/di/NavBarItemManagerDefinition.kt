/*
 * Koin definition that creates a NavBarActionItemManager from the scope's Context binding alone;
 * the parameters holder is ignored, and resolution throws if no Context is bound.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionItemManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavBarItemManagerDefinition : (Scope, ParametersHolder) -> NavBarActionItemManager {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NavBarActionItemManager = NavBarActionItemManager(scope.get<Context>())
}
