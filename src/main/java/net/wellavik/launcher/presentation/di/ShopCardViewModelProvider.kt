/*
 * Koin definition that builds a ShopCardViewModel from a use case and a tracking API, both
 * resolved from the scope by constructor parameter type.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShopCardViewModelProvider : (Scope, DefinitionParameters) -> ShopCardViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShopCardViewModel {
        return ShopCardViewModel(
            useCaseInterface = scope.get(),
            trackingApi = scope.get()
        )
    }
}
