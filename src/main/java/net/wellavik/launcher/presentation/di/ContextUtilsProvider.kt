/*
 * Koin definition that builds a ClipboardHelper from a single dependency the scope resolves by its
 * constructor parameter type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.core.framework.utils.ClipboardHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextUtilsProvider : (Scope, ParametersHolder) -> ClipboardHelper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ClipboardHelper {
        return ClipboardHelper(scope.get())
    }
}
