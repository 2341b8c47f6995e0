package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

internal object TaskStatusLiveDataFactory : () -> MutableLiveData<TaskStatus> {
    override fun invoke(): MutableLiveData<TaskStatus> = MutableLiveData(TaskStatus.TODO)
}
