/*
 * Retrieves the UserProvider from the held Koin scope each time it is invoked, forwarding the
 * stored qualifier and parameters and naming the type in full wherever it appears.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class UserProviderResolver(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> net.wellavik.core.core_domain_user.providers.UserProvider {

    override fun invoke(): net.wellavik.core.core_domain_user.providers.UserProvider =
        scope.get(
            clazz = net.wellavik.core.core_domain_user.providers.UserProvider::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
