/*
 * Koin factory that creates a RegistryViewModel from the RegistryUseCase and TrackingApi found in
 * the scope; the parameters holder is unused.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryViewModel
import net.wellavik.domain.homescreen.registry.usecases.RegistryUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val RegistryViewModelFactory = { scope: Scope, _: ParametersHolder ->
    RegistryViewModel(
        scope.get<RegistryUseCase>(),
        scope.get<TrackingApi>(),
    )
}
