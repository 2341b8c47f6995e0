/*
 * Resolves MessagesManager from the given Koin scope using the stored qualifier and optional
 * parameter factory; every invocation repeats the scope lookup, as nothing is held here.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.core.core_domain_messages.managers.MessagesManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class MessagesManagerLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MessagesManager {
    override fun invoke(): MessagesManager = scope.get(
        MessagesManager::class,
        qualifier,
        parameters
    )
}
