/*
 * Koin definition that builds a HomeCard from a caller-supplied HomeCardData and a repository
 * resolved from the scope.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.HomeCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.HomeCardData
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeCardProvider : (Scope, DefinitionParameters) -> HomeCard {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): HomeCard {
        // Destructuring takes parameter zero and casts it, so the caller must pass a HomeCardData
        // first or resolution fails.
        val (homeCardData: HomeCardData) = parametersHolder
        // The first constructor parameter keeps its default value
        return HomeCard(
            data = homeCardData,
            homeCardsRepository = scope.get()
        )
    }
}
