/*
 * Koin factory that creates a ReviewViewModel from the scope's ReviewUseCase and TrackingApi; any
 * parameters passed in are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewViewModel
import net.wellavik.domain.homescreen.review.usecases.ReviewUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReviewViewModelFactory = { scope: Scope, _: ParametersHolder ->
    ReviewViewModel(
        scope.get<ReviewUseCase>(),
        scope.get<TrackingApi>()
    )
}
