/*
 * Koin factory that wraps the scope's HomeScreenService in a new UpdateTaskUseCaseImpl; the
 * parametersHolder argument is accepted but not read.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.domain.homescreen.checklist.usecases.updatetask.UpdateTaskUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChecklistUpdateUseCaseFactory = { scope: Scope, parametersHolder: ParametersHolder ->
    UpdateTaskUseCaseImpl(scope.get<HomeScreenService>())
}
