/*
 * Koin factory that creates a GuestListViewModel, passing it the GuestListUseCase and TrackingApi
 * resolved from the scope; any parameters supplied are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListViewModel
import net.wellavik.domain.homescreen.guestlist.usecase.GuestListUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GuestListViewModelFactory = { scope: Scope, _: ParametersHolder ->
    GuestListViewModel(
        scope.get<GuestListUseCase>(),
        scope.get<TrackingApi>()
    )
}
