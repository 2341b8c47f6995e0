/*
 * Koin factory that creates a GuestsAppViewModel from the scope's GuestUseCase and TrackingApi;
 * the parameters holder is ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppViewModel
import net.wellavik.domain.homescreen.guest.usecase.GuestUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GuestsAppViewModelFactory = { scope: Scope, _: ParametersHolder ->
    GuestsAppViewModel(
        scope.get<GuestUseCase>(),
        scope.get<TrackingApi>()
    )
}
