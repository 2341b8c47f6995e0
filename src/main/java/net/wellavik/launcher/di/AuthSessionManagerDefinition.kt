/*
 * Koin definition that assembles a ConciergeChatManager from four scope lookups, reading the
 * concierge-chat feature flag once, when the manager is built.
 */
package net.wellavik.launcher.di

import net.wellavik.core.core_domain_auth.managers.SessionCallbacks
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.managers.ConciergeChatManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthSessionManagerDefinition : (Scope, ParametersHolder) -> ConciergeChatManager {
    /**
     * The enabled value is a Boolean captured during resolution, so later flag changes do not
     * reach a manager that already exists. The SessionCallbacks binding is passed as the
     * guidGenerator argument.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ConciergeChatManager =
        ConciergeChatManager(
            useCase = scope.get<GetConciergeStatusUseCase>(),
            userProvider = scope.get<UserProvider>(),
            guidGenerator = scope.get<SessionCallbacks>(),
            enabled = scope.get<FeatureFlags>().isConciergeChatEnabled(),
        )
}
