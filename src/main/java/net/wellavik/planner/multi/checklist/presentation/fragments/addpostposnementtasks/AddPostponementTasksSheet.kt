/*
 * Shows a bottom sheet that fetches the postponed-task info, fills in its texts and lets the user
 * add those tasks back. The sheet observes its view model's viewState and then calls load, so the
 * first Loading is seen; the add button calls addTasks on the same view model. Both requests post
 * through the one viewState: Content of PostponementTaskInfo fills the sheet, and Content(true)
 * closes it and runs the callback. The view model runs each request on ioScheduler and drops
 * pending ones when it is cleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.addpostponedtasks.AddPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo.PostponedTaskInfoFetcher
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.multi.checklist.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tells how many postponed tasks there are and adds them back to the checklist; [onTasksAdded]
 * runs once they are added.
 */
class AddPostponementTasksSheet : BottomSheetDialogFragment() {
    /**
     * Set only through newInstance.
     */
    private var onTasksAdded: (() -> Unit)? = null

    private val viewModel: AddPostponementTasksViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_postponement_tasks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val add = view.findViewById<Button>(R.id.btPostponedAdd)
        add.setOnClickListener { viewModel.addTasks() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.pbPostponedLoading).setVisible(state is ViewState.Loading)
            view.findViewById<View>(R.id.tvPostponedError).setVisible(state is ViewState.Error)
            when (val content = (state as? ViewState.Content)?.value) {
                is PostponementTaskInfo -> {
                    view.findViewById<TextView>(R.id.tvPostponedTitle).text = content.title
                    view.findViewById<TextView>(R.id.tvPostponedDescription).text = content.description
                    add.text = content.buttonTitle
                    // With a totalTasks of 0 the button stays disabled, so nothing can be added.
                    add.isEnabled = content.totalTasks > 0
                }
                // Content(true) is what addTasks posts once the tasks are added, so this branch
                // ends the sheet.
                true -> {
                    dismiss()
                    onTasksAdded?.invoke()
                }
                else -> Unit
            }
        }
        viewModel.load()
    }

    companion object {
        fun newInstance(onTasksAdded: () -> Unit) = AddPostponementTasksSheet().apply { this.onTasksAdded = onTasksAdded }
    }
}

/** The texts of the sheet and how many tasks it adds, as the task domain tells them. */
data class PostponementTaskInfo(
    val title: String = "",
    val description: String = "",
    val buttonTitle: String = "",
    val totalTasks: Int = 0,
)

/** ViewState.Content of the [PostponementTaskInfo], then of true once the tasks are added. */
class AddPostponementTasksViewModel(
    private val info: PostponedTaskInfoFetcher,
    private val addPostponedTasks: AddPostponedTasksUseCase,
) : ViewModel(), RxSubscriptionManager {
    override val disposables = CompositeDisposable()
    val viewState = MutableLiveData<ViewState>()

    fun load() = show(info.fetchPostponedTaskInfo(PostponementTaskInfo::class))

    fun addTasks() = show(addPostponedTasks())

    /**
     * Both requests share this path: Loading first, then Content of the Success value or Error of
     * the Failure's error. Typing the request as Result<Any, *> lets the info request and the add
     * request run through the same code.
     */
    private fun show(request: Single<out Result<Any, *>>) {
        viewState.value = ViewState.Loading
        request.subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe({ result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value)
                is Failure -> ViewState.Error(result.error)
            }
        }, { }).addTo(disposables)
    }

    /**
     * Disposing here stops results from setting viewState after the view model is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
