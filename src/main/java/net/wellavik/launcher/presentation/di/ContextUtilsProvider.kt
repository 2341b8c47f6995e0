package net.wellavik.launcher.presentation.di

import net.wellavik.core.framework.utils.ClipboardHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextUtilsProvider : (Scope, DefinitionParameters) -> ClipboardHelper {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ClipboardHelper {
        // ClipboardHelper's single argument is whatever the scope resolves for its parameter type.
        return ClipboardHelper(scope.get())
    }
}
