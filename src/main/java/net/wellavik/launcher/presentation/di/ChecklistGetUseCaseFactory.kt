/*
 * Koin factory that builds a GetChecklistUseCaseImpl around the HomeScreenService resolved from
 * the calling scope, ignoring the parameters holder.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.domain.homescreen.checklist.usecases.getchecklist.GetChecklistUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChecklistGetUseCaseFactory = { scope: Scope, _: ParametersHolder ->
    GetChecklistUseCaseImpl(
        scope.get<HomeScreenService>()
    )
}
