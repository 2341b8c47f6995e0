/*
 * Koin factory that creates a DressesViewModel from the scope's DressesUseCase and TrackingApi, in
 * that constructor order; the parameters holder is unused.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesViewModel
import net.wellavik.domain.homescreen.dresses.usecase.DressesUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DressesViewModelFactory = { scope: Scope, _: ParametersHolder ->
    DressesViewModel(
        scope.get<DressesUseCase>(),
        scope.get<TrackingApi>()
    )
}
