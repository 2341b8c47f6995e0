/*
 * Koin factory that builds a ProfileHelperUseCaseImpl from the scope's ProfileService and a
 * ProfileHelper that is constructed anew on every call.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.domain.homescreen.profile.ProfileHelper
import net.wellavik.domain.homescreen.profile.usecases.ProfileHelperUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileHelperUseCaseFactory = { scope: Scope, _: ParametersHolder ->
    ProfileHelperUseCaseImpl(
        scope.get<ProfileService>(),
        ProfileHelper()
    )
}
