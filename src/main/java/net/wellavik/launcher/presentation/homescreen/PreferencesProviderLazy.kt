/*
 * Resolves PreferencesProvider from the given Koin scope, passing the stored qualifier and
 * optional parameter factory; each invocation repeats the scope lookup, and no instance is kept
 * here.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class PreferencesProviderLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider = scope.get(
        PreferencesProvider::class,
        qualifier,
        parameters
    )
}
