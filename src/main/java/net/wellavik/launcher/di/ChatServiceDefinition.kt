/*
 * Supplies a Koin definition that builds a ChatScreenService from the Android context, chat
 * manager, feature flags and preferences provider found in the resolving scope. Parameters passed
 * by the caller are not read.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.chat.ChatScreenService
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChatServiceDefinition: (Scope, ParametersHolder) -> ChatScreenService {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatScreenService {
        // Each call constructs a new service. If any of the four types has no definition in the
        // scope, scope.get throws and nothing is built.
        return ChatScreenService(
            mainContext = scope.get<Context>(),
            chatManager = scope.get<ChatManager>(),
            featureFlags = scope.get<FeatureFlags>(),
            preferencesProvider = scope.get<PreferencesProvider>()
        )
    }
}
