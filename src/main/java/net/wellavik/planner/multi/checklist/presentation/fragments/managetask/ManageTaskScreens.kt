/*
 * Offers one task form in two containers: a bottom sheet for creating a task and a dialog for
 * editing one. Both hand their view and view model to ManageTaskFormView, which prefills from the
 * view model's task detail, pushes each field change back, observes getState and finally calls
 * loadFormData. The form data fills the period and category spinners, and validity states enable
 * save. A Task state ends the form through the container's callback, which closes it and tells its
 * caller.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskState
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskActions
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The new-task form as a sheet of the checklist; [onTaskCreated] gets the new task's id. */
class ManageTaskSheet : BottomSheetDialogFragment() {
    var onTaskCreated: ((Int) -> Unit)? = null

    private val viewModel: ManageTaskViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.manage_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ManageTaskFormView(view, viewModel, viewLifecycleOwner) { task ->
            dismiss()
            // Only a saved task with an id is reported; the sheet still closes without one.
            task.taskId?.let { onTaskCreated?.invoke(it) }
        }
    }
}

/** The task form to edit the task of the detail screen; [onTaskUpdated] runs once it is saved. */
class ManageTaskFragment : DialogFragment() {
    var onTaskUpdated: (() -> Unit)? = null
    /**
     * Set only by newInstance, and handed to the view model when the view is first created.
     */
    private var taskDetail: TaskDetail? = null

    private val viewModel: ManageTaskViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.manage_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The detail must be in the view model before the form view reads it to prefill. A view
        // model that already holds one, as after the view is recreated, keeps it.
        if (viewModel.getTaskDetail() == null) viewModel.loadTaskDetail(taskDetail)
        ManageTaskFormView(view, viewModel, viewLifecycleOwner) {
            dismiss()
            onTaskUpdated?.invoke()
        }
    }

    companion object {
        fun newInstance(taskDetail: TaskDetail) = ManageTaskFragment().apply { this.taskDetail = taskDetail }
    }
}

/**
 * The form's views (layout/manage_task.xml): title, description, period and category. Save is
 * enabled while the form is valid; [onSaved] gets the task as saved.
 */
internal class ManageTaskFormView(
    view: View,
    private val viewModel: ManageTaskActions,
    owner: LifecycleOwner,
    private val onSaved: (TaskDetail) -> Unit,
) {
    private val periods: Spinner = view.findViewById(R.id.spTaskPeriod)
    private val categories: Spinner = view.findViewById(R.id.spTaskCategory)
    private val save: Button = view.findViewById(R.id.btTaskSave)
    private val loading: View = view.findViewById(R.id.pbTaskLoading)
    private val error: View = view.findViewById(R.id.tvTaskError)

    init {
        val detail = viewModel.getTaskDetail()
        view.findViewById<EditText>(R.id.etTaskTitle).apply {
            // The text is set before the listener is attached, so prefilling does not send the
            // title back as an edit.
            setText(detail?.title)
            doAfterTextChanged {
                viewModel.setTaskTitle(it?.toString())
                // Only title edits check validity again; description edits are stored without that
                // check.
                viewModel.postFormValidity()
            }
        }
        view.findViewById<EditText>(R.id.etTaskDescription).apply {
            setText(detail?.description)
            doAfterTextChanged { viewModel.setTaskDescription(it?.toString()) }
        }
        save.setOnClickListener { viewModel.submit() }
        viewModel.getState().observe(owner) { state ->
            loading.setVisible(state is ViewState.Loading)
            error.setVisible(state is ViewState.Error)
            when (val content = (state as? ViewState.Content)?.value) {
                is ManageTaskState.Form -> {
                    // The current choice is found by id; with no detail, or no match, indexOfFirst
                    // gives -1, which choose turns into the first entry. For example, periods [A,
                    // B, C] with the detail on B select 1, and with no detail select 0.
                    periods.choose(content.form.periods.map { it.text }, content.form.periods.indexOfFirst { it.id == detail?.period?.id }) {
                        viewModel.setTaskPeriod(content.form.periods[it])
                    }
                    categories.choose(content.form.categories.map { it.text }, content.form.categories.indexOfFirst { it.id == detail?.category?.id }) {
                        viewModel.setTaskCategory(content.form.categories[it])
                    }
                }
                is ManageTaskState.Validity -> save.isEnabled = content.isValid
                is ManageTaskState.Task -> onSaved(content.task)
                else -> Unit
            }
        }
        // Called last, after the observer is in place, so every state it posts reaches the form.
        viewModel.loadFormData()
    }

    /**
     * Each Form state replaces the spinner's adapter and listener, so the latest lists and
     * callbacks are the ones in use.
     */
    private fun Spinner.choose(names: List<String>, selected: Int, onChosen: (Int) -> Unit) {
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, names)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the list the adapter was built from, so onChosen can look
                // up the entry by it.
                onChosen(position)
                viewModel.postFormValidity()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // An empty list selects nothing and sends no choice to the view model.
        if (names.isNotEmpty()) {
            val position = selected.coerceAtLeast(0)
            setSelection(position)
            // The choice is pushed at once instead of waiting for the listener, which may still
            // report the same position later.
            onChosen(position)
            viewModel.postFormValidity()
        }
    }
}
