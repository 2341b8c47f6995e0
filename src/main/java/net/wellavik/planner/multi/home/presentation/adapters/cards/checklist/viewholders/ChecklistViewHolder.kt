/*
 * Fills the checklist card and keeps the last card bound, so onTaskChanged can draw it again.
 * Ticks go straight to the card state, and only the state given last is used.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardState
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeCardBinding
import net.wellavik.planner.multi.home.databinding.HomeCardItemBinding

/**
 * The checklist card: the progress and the next tasks to do. Ticking a task marks it done through
 * [checklist]; tapping its title goes to [onTaskClick], the link to [onLinkClick].
 */
class ChecklistViewHolder(
    private val binding: HomeCardBinding,
    private var checklist: ChecklistCardState?,
    private val onTaskClick: (ChecklistCard.Task) -> Unit,
    private val onLinkClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind. While it is null, onTaskChanged does nothing.
     */
    private var card: ChecklistCard? = null

    fun bind(card: ChecklistCard) {
        this.card = card
        val context = binding.root.context
        binding.cardTitle.setText(R.string.home_checklist_title)
        // A missing header passes 0 for both the completed and the total count.
        binding.cardSubtitle.text = context.getString(
            R.string.home_checklist_progress, card.header?.completedTasks ?: 0, card.header?.totalTasks ?: 0
        )
        // Rows are inflated anew on each bind, so the old ones must be removed first or they would
        // pile up.
        binding.cardItems.removeAllViews()
        card.pendingTasks(MAX_TASKS).forEach { task ->
            HomeCardItemBinding.inflate(LayoutInflater.from(context), binding.cardItems, true).apply {
                itemTitle.text = task.title
                itemTitle.setClickAction { onTaskClick(task) }
                itemCheck.show()
                // The checked state is set before the listener exists, so showing a task's state
                // never calls setTaskCompleted. Only the user's tick does, and nothing is stored
                // while checklist is null.
                itemCheck.isChecked = task.isCompleted
                itemCheck.setOnCheckedChangeListener { _, checked -> checklist?.setTaskCompleted(task, checked) }
            }
        }
        binding.cardLink.setText(R.string.home_checklist_see_all)
        binding.cardLink.setClickAction { onLinkClick() }
    }

    /** [task]'s change was stored by [checklist]: the card shows the new progress and tasks. */
    fun onTaskChanged(task: ChecklistCard.Task, checklist: ChecklistCardState) {
        // Later ticks go to this state. The stored card is then drawn again by the same steps as
        // bind.
        this.checklist = checklist
        card?.let { bind(it) }
    }

    companion object {
        private const val MAX_TASKS = 3
    }
}
