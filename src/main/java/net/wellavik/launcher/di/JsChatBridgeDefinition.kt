/*
 * Koin definition that builds a JsChatBridge from the scope's Context and ChatManager bindings;
 * the parameters holder is not read.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.JsChatBridge
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JsChatBridgeDefinition : (Scope, ParametersHolder) -> JsChatBridge {
    /**
     * Both lookups happen on each call, so resolution throws if either binding is missing.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): JsChatBridge =
        JsChatBridge(
            context = scope.get<Context>(),
            chatManager = scope.get<ChatManager>(),
        )
}
