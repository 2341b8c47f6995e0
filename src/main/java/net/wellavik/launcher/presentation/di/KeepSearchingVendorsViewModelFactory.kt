/*
 * Koin factory that creates a KeepSearchingVendorsViewModel, resolving the
 * KeepSearchingVendorsUseCase and then TrackingApi from the scope and ignoring any passed
 * parameters.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsViewModel
import net.wellavik.domain.homescreen.keepsearchingvendors.usecase.KeepSearchingVendorsUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val KeepSearchingVendorsViewModelFactory = { scope: Scope, _: ParametersHolder ->
    KeepSearchingVendorsViewModel(
        scope.get<KeepSearchingVendorsUseCase>(),
        scope.get<TrackingApi>(),
    )
}
