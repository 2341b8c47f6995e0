/*
 * Koin factory that creates a WebsitesViewModel from the scope's WebsitesUseCase and TrackingApi;
 * the parameters holder is ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewmodel.WebsitesViewModel
import net.wellavik.domain.homescreen.websites.usecases.WebsitesUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WebsitesViewModelFactory = { scope: Scope, _: ParametersHolder ->
    WebsitesViewModel(
        scope.get<WebsitesUseCase>(),
        scope.get<TrackingApi>()
    )
}
