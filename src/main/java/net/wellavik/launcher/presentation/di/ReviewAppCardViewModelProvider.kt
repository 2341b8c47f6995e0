/*
 * Koin definition that builds a ReviewAppCardViewModel from a use case and a tracking API, both
 * resolved from the scope by the named constructor parameters' types.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReviewAppCardViewModelProvider : (Scope, DefinitionParameters) -> ReviewAppCardViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ReviewAppCardViewModel {
        return ReviewAppCardViewModel(
            useCaseInterface = scope.get(),
            trackingApi = scope.get()
        )
    }
}
