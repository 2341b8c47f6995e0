/*
 * Resolves a FacebookAuthManager from the given Koin scope, using the stored qualifier and
 * parameters. Each invoke does a fresh scope lookup instead of holding the manager.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import net.wellavik.libs.lib_oauth.managers.facebook.FacebookAuthManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FacebookAuthManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FacebookAuthManager {
    override fun invoke(): FacebookAuthManager = scope.get(
        FacebookAuthManager::class,
        qualifier,
        parameters,
    )
}
