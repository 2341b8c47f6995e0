/*
 * Koin definition that builds a WebJsBridge from the Context and ChatManager bindings of the
 * resolving scope; the parameters holder is not read.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebJsBridge
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebJsBridgeDefinition : (Scope, ParametersHolder) -> WebJsBridge {
    /**
     * Both bindings are looked up on every call, so resolution throws if either is missing.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): WebJsBridge =
        WebJsBridge(
            context = scope.get<Context>(),
            chatManager = scope.get<ChatManager>(),
        )
}
