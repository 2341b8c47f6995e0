/*
 * Koin definition that wraps the scope's Context binding in a new ContextHelper; resolution throws
 * if no Context is bound.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.launcher.utils.ContextHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextHelperDefinition : (Scope, ParametersHolder) -> ContextHelper {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ContextHelper = ContextHelper(scope.get<Context>())
}
