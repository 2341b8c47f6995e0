/*
 * Looks up the MessagesManager in the held Koin scope each time it is called, handing over the
 * stored qualifier and parameters so callers can pick a named definition.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.core.core_domain_messages.managers.MessagesManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MessagesManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MessagesManager {

    override fun invoke(): MessagesManager =
        scope.get(clazz = MessagesManager::class, qualifier = qualifier, parameters = parameters)
}
