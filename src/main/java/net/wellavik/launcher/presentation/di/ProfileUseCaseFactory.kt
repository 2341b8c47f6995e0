/*
 * Koin factory that builds a ProfileUseCaseImpl from the scope's ProfileService and a new
 * ProfileMapper created on each call.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.profile.ProfileMapper
import net.wellavik.domain.homescreen.profile.usecases.ProfileUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileUseCaseFactory = { scope: Scope, _: ParametersHolder ->
    ProfileUseCaseImpl(
        scope.get<ProfileService>(),
        ProfileMapper()
    )
}
