/*
 * Koin definition that assembles a HomeCardsViewModel from two caller-supplied parameters plus
 * tracking services and one view model per card kind, all resolved from the scope. The two
 * parameters are positional: the v instance must come first and the BaseViewModel second.
 */
package net.wellavik.launcher.presentation.di

import androidx.lifecycle.v
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.HomeCardsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeCardsFactoryProvider : (Scope, DefinitionParameters) -> HomeCardsViewModel {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): HomeCardsViewModel {
        // Destructuring reads parameters by position and casts each one, so passing them in the
        // other order fails at resolution.
        val (lifeCycleOwner: v, baseViewModel: BaseViewModel) = parametersHolder
        return HomeCardsViewModel(
            lifeCycleOwner,
            baseViewModel,
            eventTracker = scope.get(),
            trackingApi = scope.get(),
            shopViewModel = scope.get(),
            shareRealWeddingViewModel = scope.get(),
            reviewAppViewModel = scope.get(),
            rewardViewModel = scope.get(),
            guestsAppCardViewModel = scope.get(),
            guestListCardViewModel = scope.get(),
            dealsCardViewModel = scope.get(),
            registryCardViewModel = scope.get(),
            reviewCardViewModel = scope.get(),
            dressCardViewModel = scope.get(),
            recommendedVendorsCardViewModel = scope.get(),
            keepSearchingVendorsCardViewModel = scope.get(),
            checklistCardViewModel = scope.get(),
            websiteCardViewModel = scope.get(),
            toolsStatsCardViewModel = scope.get(),
            myVendorCardViewModel = scope.get()
        )
    }
}
