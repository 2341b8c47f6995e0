/*
 * Declares what a task form view model offers its screens. State is observed through the
 * MutableLiveData returned by getState. The form choices are loaded, and for an edit an existing
 * detail too. Date, title, description, category and period are then set one at a time before
 * submit. Validity can be asked with isFormValid or posted with postFormValidity.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel

import androidx.lifecycle.MutableLiveData
import java.util.Date
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

/** The task form (new task, or [loadTaskDetail] to edit one) as its screens use it. */
interface ManageTaskActions {
    fun getState(): MutableLiveData<ViewState>
    fun loadFormData()
    fun loadTaskDetail(detail: TaskDetail?)
    fun getTaskDetail(): TaskDetail?
    fun submit()
    fun getTaskDate(): Date?
    fun setTaskDate(date: Date?)
    fun setTaskTitle(title: String?)
    fun setTaskDescription(description: String?)
    fun getTaskCategory(): Category?
    fun setTaskCategory(category: Category?)
    fun setTaskPeriod(period: Period?)
    fun postFormValidity()
    fun isFormValid(): Boolean
}
