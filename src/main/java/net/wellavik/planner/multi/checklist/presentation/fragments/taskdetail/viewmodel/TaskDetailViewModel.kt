package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

/**
 * Contract between the task detail screen and its state holder: the screen observes viewState and
 * forwards each user action through these calls.
 */
interface TaskDetailViewModel {
    val viewState: LiveData<ViewState>

    /** Whether a detail has been loaded; the content stays shown while it loads again. */
    val isLoaded: Boolean
    val taskTitle: String

    /** The task that was edited, for the checklist to find it again. */
    val progress: Int?

    fun setTaskId(taskId: Int)
    fun loadTaskDetail()
    fun refresh()
    fun track(category: String, label: String)
    fun onCompleteClicked()
    fun completeTask()
    fun uncompleteTask()
    fun deleteTask()
    fun saveNote(text: String)
    fun deleteNote()
    fun loadVendorCategories()
    fun setVendorCategory(categoryId: Int)
    fun removeVendorCategory()
    fun setRelatedBudget(budgetId: Int)
    fun removeRelatedExpense()
    fun acceptDeal(dealId: Int)
}
