/*
 * Koin factory that builds a ChecklistViewModel by resolving, in constructor order, the
 * get-checklist use case, the update-task use case and TrackingApi from the scope. Koin's get
 * throws if any of the three has no definition.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.domain.homescreen.checklist.usecases.getchecklist.GetChecklistUseCase
import net.wellavik.domain.homescreen.checklist.usecases.updatetask.UpdateTaskUseCase
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistViewModel
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChecklistViewModelFactory = { scope: Scope, _: ParametersHolder ->
    ChecklistViewModel(
        scope.get<GetChecklistUseCase>(),
        scope.get<UpdateTaskUseCase>(),
        scope.get<TrackingApi>()
    )
}
