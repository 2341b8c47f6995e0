/*
 * Resolves a SignInProvider from the given Koin scope, using the stored qualifier and parameters.
 * The lookup runs on every invoke, not when the provider is built.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class GoogleAuthManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SignInProvider {
    override fun invoke(): SignInProvider = scope.get(
        SignInProvider::class,
        qualifier,
        parameters,
    )
}
