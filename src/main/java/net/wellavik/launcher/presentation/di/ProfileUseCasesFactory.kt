/*
 * Koin factory that wraps the ProfileService from the scope in a new ProfileUseCases.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.profile.usecases.ProfileUseCases
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileUseCasesFactory = { scope: Scope, _: ParametersHolder ->
    ProfileUseCases(scope.get<ProfileService>())
}
