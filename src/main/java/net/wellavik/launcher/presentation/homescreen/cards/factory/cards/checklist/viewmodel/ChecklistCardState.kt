/*
 * Checklist card that loads all tasks on the io thread and lets the user tick them off. A stored
 * change updates the task and the loaded header in place, then emits taskChanged; any failure
 * calls reset, which reloads everything. All subscriptions live in one CompositeDisposable that is
 * cleared with the view model.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.Card
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTask
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTask
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCase

/** The checklist card of the home: the progress and the next pending tasks, which can be ticked off. */
class ChecklistCardState(
    private val getAllTasks: GetAllTasksUseCase,
    private val completeTask: CompleteTask,
    private val incompleteTask: IncompleteTask
) : Card<ChecklistCard>(ID) {

    /** A task whose status was changed and stored. */
    val taskChanged = MutableLiveData<Event<ChecklistCard.Task>>()

    private val disposables = CompositeDisposable()

    override fun load() {
        // Results arrive on the io thread, which is why postContent and postError post rather than
        // set.
        getAllTasks.getAllTasks(ChecklistCard::class)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                when (result) {
                    is Success -> postContent(result.value)
                    is Failure -> postError(result.error)
                }
            }
            .addTo(disposables)
    }

    /** Marks [task] done or pending; once stored the card counts it, and a failure reloads the card. */
    fun setTaskCompleted(task: ChecklistCard.Task, completed: Boolean) {
        val change: Single<Result<Boolean, ErrorResponse>> =
            if (completed) completeTask.markComplete(task.taskId) else incompleteTask.markIncomplete(task.taskId)
        // Results are observed on the main thread because the success path sets taskChanged
        // directly and reset sets state directly.
        change.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result is Success) {
                    task.isCompleted = completed
                    // Keeps the header count in step without a reload: with 3 of 10 done, ticking
                    // a task gives 4 and unticking one gives 2. Nothing changes when no content is
                    // loaded.
                    content()?.header?.let { it.completedTasks += if (completed) 1 else -1 }
                    // Emitted after the task and the counter change, so an observer reading the
                    // card sees the new numbers.
                    taskChanged.value = Event(task)
                } else reset()
            }, { reset() })
            .addTo(disposables)
    }

    override fun onCleared() {
        // Drops pending loads and changes so that none posts into a cleared view model.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val ID = "checklist"
    }
}

/** The checklist as the card reads it: progress and tasks by period. */
class ChecklistCard(
    val header: Header? = null,
    val taskGroups: List<Group>? = null,
    val trackingInfo: TrackingInfo? = null
) {
    /**
     * totalTasks is fixed by the load; only completedTasks moves when tasks are ticked.
     */
    class Header(val totalTasks: Int = 0, var completedTasks: Int = 0)

    class Group(val title: String? = null, val items: List<Task>? = null)

    class Task(val taskId: Int = 0, val title: String? = null, var isCompleted: Boolean = false)

    /** The checklist's page. */
    class TrackingInfo(val url: String? = null)

    /** The first [count] tasks still to do, in the checklist's order. */
    fun pendingTasks(count: Int): List<Task> =
        taskGroups.orEmpty().flatMap { it.items.orEmpty() }.filter { !it.isCompleted }.take(count)
}
