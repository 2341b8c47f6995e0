package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs a runtime parameter, so callers must pass it when resolving.
 */
internal object JavascriptInterfaceDefinition : (Scope, ParametersHolder) -> WebViewJavascriptInterface {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): WebViewJavascriptInterface {
        // The web tab's index must be the first parameter. Resolution throws if no parameter is
        // given or if the first value is not an Int.
        val tabIndex: Int = parameters.component1()
        return WebViewJavascriptInterface(
            appContext = scope.get<Context>(),
            fragmentIndex = tabIndex,
            sharedEvents = scope.get<EventTracker>(),
            chatStatusManager = scope.get<ChatManager>(),
        )
    }
}
