/*
 * Gives the task detail screen default accessibility behaviour: its title is marked as a heading,
 * and the check box's state description is set to the done or pending text each time it changes.
 * An implementer has to supply only scope, and either default can be overridden.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import net.wellavik.planner.ui.views.check.CheckView

/** What the task detail screen does around its title and check box. */
interface TaskDetailViewCallbacks {
    fun scope(): LifecycleCoroutineScope

    /** The title is the screen's heading for a screen reader. */
    fun onTitleBound(title: TextView) = ViewCompat.setAccessibilityHeading(title, true)

    /** Once the check box shows the new status, a screen reader is told it. */
    fun onCheckChanged(check: CheckView, checked: Boolean) =
        ViewCompat.setStateDescription(check, check.context.getString(
            if (checked) net.wellavik.planner.multi.checklist.R.string.task_status_done
            else net.wellavik.planner.multi.checklist.R.string.task_status_pending
        ))
}
