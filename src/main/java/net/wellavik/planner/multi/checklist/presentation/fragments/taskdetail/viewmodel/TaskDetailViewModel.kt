package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

/**
 * Contract between the task detail screen and its state holder: the screen observes viewState and
 * forwards each user action through these calls.
 */
interface TaskDetailViewModel {
    val viewState: LiveData<ViewState>

    fun reloadDetails()
    fun selectTask(taskId: Int)
    fun onRetry()
    fun getSelectedTaskId(): Int
    fun setTaskStatus(taskStatus: Int)
    fun markCompleted()
    fun removeTask(taskId: Int)
    fun refreshTasks()
    fun onSaveClicked()
    fun navigateBack()
    fun isEditable(): Boolean
    fun dismissDialog()
    fun onDeleteClicked()
    fun clearFilters()
    fun hideKeyboard()
    fun setComment(comment: String)
    fun setPriority(priority: Int)
    val taskTitle: String
    fun saveNote(title: String, description: String)
}
