/*
 * Gets the preferences provider from the held Koin scope every time it is invoked, passing along
 * the stored qualifier and parameters, and names the type in full wherever it appears.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PreferencesProviderResolver(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> net.wellavik.libs.lib_preferences.providers.PreferencesProvider {

    override fun invoke(): net.wellavik.libs.lib_preferences.providers.PreferencesProvider =
        scope.get(
            clazz = net.wellavik.libs.lib_preferences.providers.PreferencesProvider::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
