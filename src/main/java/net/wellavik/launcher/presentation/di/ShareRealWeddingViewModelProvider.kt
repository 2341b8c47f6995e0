/*
 * Koin definition that builds a ShareRealWeddingViewModel from a use case and a tracking API
 * resolved from the scope; any definition parameters passed in are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareRealWeddingViewModelProvider : (Scope, DefinitionParameters) -> ShareRealWeddingViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShareRealWeddingViewModel {
        return ShareRealWeddingViewModel(
            useCaseInterface = scope.get(),
            trackingApi = scope.get()
        )
    }
}
