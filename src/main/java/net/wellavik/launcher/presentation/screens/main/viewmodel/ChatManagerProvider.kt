/*
 * Resolves a ChatManager from the given Koin scope, using the stored qualifier and parameters. The
 * lookup is deferred, so nothing is resolved until invoke runs, and every call does its own scope
 * lookup.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import net.wellavik.core.core_domain_chat.managers.ChatManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ChatManagerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ChatManager {
    override fun invoke(): ChatManager = scope.get(
        ChatManager::class,
        qualifier,
        parameters,
    )
}
