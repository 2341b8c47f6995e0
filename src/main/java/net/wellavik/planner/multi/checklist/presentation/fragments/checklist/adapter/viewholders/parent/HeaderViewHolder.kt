/*
 * Shows checklist progress as a formatted completed-of-total summary and a progress bar, both
 * driven by an observed Header. Each call to bindHeader removes the previous observer, registers a
 * new one, and then tints the bar's progress layer.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import net.wellavik.libraries.android.extensions.getColorCompat
import android.widget.ProgressBar as GPProgressBar
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistColors
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.extensions.toAccessibleString
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

internal class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = ChecklistViewTypes.checklist_header
    }

    private var summaryView = view.findViewById<TextView>(ChecklistViewIds.header_summary)
    private var progressBar = view.findViewById<GPProgressBar>(ChecklistViewIds.header_progress)
    /**
     * Source and observer from the previous bind, kept so that rebinding a recycled holder can
     * remove the old observer.
     */
    private var observedHeader: LiveData<Header>? = null
    private var headerObserver: Observer<Header>? = null

    @Suppress("unused")
    fun bindHeader(header: LiveData<Header>) {
        (itemView.context as? LifecycleOwner)?.let {
            headerObserver?.let { old -> observedHeader?.removeObserver(old) }
            // For 3 of 5 tasks, the bar gets max 5 and progress 3. The summary is the formatted
            // string passed through toAccessibleString with the same two counts.
            val observer = Observer<Header> { header ->
                val formatString = itemView.context.getString(
                    ChecklistStrings.header_tasks_progress,
                    header.completedTasks,
                    header.totalTasks
                )
                summaryView?.text = formatString.toAccessibleString(
                    header.completedTasks,
                    header.totalTasks
                )
                progressBar?.max = header.totalTasks
                // The two-argument, animated setProgress exists only from API 24, so older
                // versions set progress without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar?.setProgress(header.completedTasks, true)
                } else {
                    progressBar?.progress = header.completedTasks
                }
            }
            // The fields are assigned before observe because observe may deliver the current value
            // right away.
            headerObserver = observer
            observedHeader = header
            header.observe(it, observer)
        }
        // Tinting touches only the layer with id android.R.id.progress; if the drawable is not a
        // LayerDrawable or has no such layer, nothing changes.
        itemView.context?.let { context ->
            (progressBar?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)?.setTint(
                context.getColorCompat(ChecklistColors.progress_tint)
            )
        }
    }
}
