/*
 * Lists tasks in a bottom sheet and reports the id of the one tapped. newInstance sets the list
 * and the search flag before the view exists, and onViewCreated shows the whole list. When the
 * search field is visible, every edit filters the full list again. A tap dismisses the sheet
 * before onSearchCallback runs, and cancelling runs onCancel after the dialog's own handling.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * The tasks shown on the checklist, to open one of them ([onSearchCallback] gets its id). With
 * search on, they are narrowed to the titles holding the text typed. Cancelling runs [onCancel].
 */
class SearchTasksSheet : BottomSheetDialogFragment() {
    var onCancel: (() -> Unit)? = null
    var onSearchCallback: ((Int) -> Unit)? = null
    private var tasks: List<TaskItem> = emptyList()
    private var isSearch: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_tasks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val results = TaskResultsAdapter { taskId ->
            dismiss()
            onSearchCallback?.invoke(taskId)
        }
        results.show(tasks)
        view.findViewById<RecyclerView>(R.id.rvSearchResults).adapter = results
        view.findViewById<EditText>(R.id.etSearch).apply {
            setVisible(isSearch)
            // Filtering always starts from the full tasks, not the last results. The text is
            // trimmed and matched without regard to case, so typing " cake " keeps "Order Cake".
            // Clearing the field shows every task again, since every title contains the empty
            // string.
            doAfterTextChanged { text -> results.show(tasks.filter { it.title.contains(text.toString().trim(), true) }) }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    /**
     * Rows are the platform's simple_list_item_1 layout, whose root is a TextView;
     * onBindViewHolder casts itemView on that basis.
     */
    private class TaskResultsAdapter(private val onTask: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var shown: List<TaskItem> = emptyList()

        /**
         * Replaces the whole list and redraws every row, with no diffing.
         */
        fun show(tasks: List<TaskItem>) {
            shown = tasks
            notifyDataSetChanged()
        }

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val task = shown[position]
            (holder.itemView as TextView).text = task.title
            // The listener captures this row's task, so a holder that is bound again gets a
            // listener for its new task.
            holder.itemView.setOnClickListener { onTask(task.taskId) }
        }
    }

    companion object {
        /**
         * Sets the list and the flag on the new sheet; onViewCreated reads both when the view is
         * built.
         */
        fun newInstance(taskList: List<TaskItem>, isSearch: Boolean) = SearchTasksSheet().apply {
            tasks = taskList
            this.isSearch = isSearch
        }
    }
}
