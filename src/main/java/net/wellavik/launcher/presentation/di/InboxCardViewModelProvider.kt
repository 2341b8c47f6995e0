/*
 * Koin definition that builds an InboxCardViewModel from a use case and a tracking API, both
 * resolved from the scope by constructor parameter type; definition parameters are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.inbox.InboxCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InboxCardViewModelProvider : (Scope, DefinitionParameters) -> InboxCardViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): InboxCardViewModel {
        return InboxCardViewModel(
            useCaseInterface = scope.get(),
            trackingApi = scope.get()
        )
    }
}
