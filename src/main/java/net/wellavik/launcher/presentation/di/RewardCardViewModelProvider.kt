/*
 * Koin definition that builds a RewardCardViewModel from a use case and a tracking API, each
 * resolved from the scope by constructor parameter type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RewardCardViewModelProvider : (Scope, DefinitionParameters) -> RewardCardViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RewardCardViewModel {
        return RewardCardViewModel(
            useCaseInterface = scope.get(),
            trackingApi = scope.get()
        )
    }
}
