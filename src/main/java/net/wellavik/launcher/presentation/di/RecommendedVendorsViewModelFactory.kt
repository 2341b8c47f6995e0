/*
 * Koin factory that creates a RecommendedVendorsViewModel, taking the RecommendedVendorsUseCase
 * and TrackingApi from the scope in constructor order; parameters are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsViewModel
import net.wellavik.domain.homescreen.recommendedvendors.usecase.RecommendedVendorsUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RecommendedVendorsViewModelFactory = { scope: Scope, _: ParametersHolder ->
    RecommendedVendorsViewModel(
        scope.get<RecommendedVendorsUseCase>(),
        scope.get<TrackingApi>(),
    )
}
