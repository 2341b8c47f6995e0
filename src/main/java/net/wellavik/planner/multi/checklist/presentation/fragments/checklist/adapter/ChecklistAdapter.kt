/*
 * Connects a checklist list to FlexibleAdapter and sends task taps, check taps, swipes and URL
 * requests to the constructor callbacks. A swipe handler records the action and turns swiping off
 * in two places: the swipeEnabled field and the adapter's own swipe setting. Each onPostUpdate
 * that runs while swipeEnabled is false schedules a reset through SwipeActionHelper, which turns
 * swiping back on. Positions given to notifyTaskRemoved or highlightTaskAt are used by the next
 * onPostUpdate that runs while swipeEnabled is true. That update scrolls near the position and
 * then clears it. Setup and listeners are installed when the adapter attaches to a RecyclerView.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.lib.legacy.providers.LegacyProvider
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeActionState.SwipeAction
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeActionState.SwipeActionHelper
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.SectionViewHolder

/**
 * The adapter records the last swipe or check action. onPostUpdate reads this state and, depending on
 * swipeEnabled, either scrolls or schedules a reset.
 */
internal class ChecklistAdapter(
    sectionModels: List<IFlexible<*>>? = null,
    private val onTaskClickedAction: (taskId: Int) -> Unit,
    private val onCheckClickedAction: (taskId: Int, checked: Boolean) -> Unit,
    private val onTaskSwipedRightAction: (taskId: Int, position: Int) -> Unit,
    private val onTaskSwipedLeftAction: (taskId: Int, position: Int) -> Unit,
    private val requestOpenUrlAction: (url: String) -> Unit,
    private val swipeRefreshLayout: SwipeRefreshLayout? = null
) : FlexibleAdapter<IFlexible<*>>(sectionModels), SwipeActionState {
    companion object {
        /** Section headers are not kept on top while scrolling. */
        const val KEEP_HEADERS = false
        /**
         * Lives in the companion object, so one provider is shared by every adapter instance; null
         * counts as not ready.
         */
        var provider: LegacyProvider? = null

        fun providerReady(): Boolean = isProviderReady()
        /**
         * Returns true whatever the readiness check finds, so the setup flags that use it are
         * fixed values.
         */
        fun initProvider() : Boolean {
            isProviderReady()
            return true
        }
        fun isProviderReady() : Boolean {
            // True only when a provider is set and its isReady() returns true.
            return provider?.isReady() == true
        }

    }
    /**
     * swipeAction picks the reset delay in onPostUpdate. swipeEnabled is set false by the swipe handlers and
     * restored only by the reset.
     */
    internal var swipeAction: SwipeAction = SwipeAction.NONE
    internal var swipeEnabled = true
    /**
     * -1 means no position is recorded. onPostUpdate checks these against -1 and the list size before using
     * them, then sets both back to -1.
     */
    private var lastCheckedPosition = -1
    private var lastSwipedPosition = -1

    /**
     * Only a SectionViewHolder reacts. If the holder at the position is of another type, or is not
     * laid out, nothing happens.
     */
    private fun onSectionItemClicked(recyclerView: RecyclerView, view: View?, position: Int): Boolean {
        with(recyclerView) {
            when (val vh = findViewHolderForAdapterPosition(position)) {
                is SectionViewHolder -> {
                    vh.onSectionClicked()
                }
            }
        }
        return false
    }

    internal fun onTaskClicked(taskId: Int) {
        onTaskClickedAction(taskId)
    }

    internal fun onCheckClicked(taskId: Int, checked: Boolean) {
        // Swiping is left on here, so the next onPostUpdate takes the scroll branch, which sets
        // the action back to NONE.
        setSwipeAction(SwipeActionState.SwipeAction.CHECK_TAPPED)
        // Passes the toggled state: a task shown as checked (true) is reported with false.
        onCheckClickedAction(taskId, !checked)
    }

    internal fun onTaskSwipedRight(taskId: Int, position: Int) {
        setSwipeAction(SwipeActionState.SwipeAction.SWIPE_RIGHT)
        // swipeEnabled stays false until onPostUpdate takes its reset branch, which schedules the code that
        // turns it back on.
        setSwipeEnabledState(false)
        // Turns off the adapter's own swiping too, so no new swipe can start before the reset
        // runs.
        setSwipeEnabled(false)
        // The state is set before the callback runs, so any onPostUpdate that follows takes the
        // reset branch.
        onTaskSwipedRightAction(taskId, position)
    }

    /**
     * Same as onTaskSwipedRight, but records SWIPE_LEFT.
     */
    internal fun onTaskSwipedLeft(taskId: Int, position: Int) {
        setSwipeAction(SwipeActionState.SwipeAction.SWIPE_LEFT)
        setSwipeEnabledState(false)
        setSwipeEnabled(false)
        onTaskSwipedLeftAction(taskId, position)
    }

    internal fun openUrl(url: String) {
        requestOpenUrlAction(url)
    }

    /**
     * Schedules a reset of the swipe state after a delay.
     */
    internal fun scheduleSwipeReset(delay: Long, flexibleAdapter: FlexibleAdapter<*>) {
        // Posts through the main-thread Handler, so even a 0 ms delay runs on a later pass of the
        // message loop, not inside onPostUpdate.
        SwipeActionHelper.resetSwipeAfterDelay(this, delay, flexibleAdapter)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        setupAdapter()

        addListener(FlexibleAdapter.OnItemClickListener { view: View?, position: Int ->
            this.onSectionItemClicked(recyclerView, view, position)
        })

        addListener(object : FlexibleAdapter.OnItemSwipeListener {
            override fun onItemSwipe(position: Int, direction: Int) {
                val function = when (direction) {
                    // Both references have the signature (taskId, position), so one invoke serves
                    // either direction. Other directions map to null and are ignored.
                    ItemTouchHelper.RIGHT -> ::onTaskSwipedRight
                    ItemTouchHelper.LEFT -> ::onTaskSwipedLeft
                    else -> null
                }
                // The item id is used as the task id.
                function?.invoke(getItemId(position).toInt(), position)
            }

            override fun onActionStateChanged(vh: RecyclerView.ViewHolder?, state: Int) {
                val enabled = state != ItemTouchHelper.ACTION_STATE_IDLE
                // While a drag or swipe is active the adapter keeps swiping on. Once idle, it
                // follows swipeEnabled, so after a swipe handler ran, swiping stays off until the
                // reset.
                setSwipeEnabled(enabled || swipeEnabled)
                // Pull-to-refresh is off only while the state is ACTION_STATE_SWIPE; it is back on
                // for idle and drag.
                swipeRefreshLayout?.isEnabled = state != ItemTouchHelper.ACTION_STATE_SWIPE
            }
        })
    }

    private fun setupAdapter() {
        setItemTouchHelperCallback(SwipeItemTouchCallback(this))
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        setAutoCollapseOnExpand(false)
        // initProvider always returns true, so headers show at startup, auto-scroll and swipe are
        // on, and sticky headers are off.
        setDisplayHeadersAtStartUp(initProvider())
        setAutoScrollOnExpand(initProvider())
        setSwipeEnabled(initProvider())
        setStickyHeaders(!initProvider())
        if (isProviderReady()) {
            expandItemsAtStartUp()
        } else {
            expandItemsAtStartUp()
        }
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        if (swipeEnabled) {
            val targetPosition = when {
                // A checked position takes priority over a swiped one. Positions outside 0 until
                // size-1 are skipped, and 0 is the fallback.
                lastCheckedPosition > -1 && lastCheckedPosition < currentItems.size -> lastCheckedPosition
                lastSwipedPosition > -1 && lastSwipedPosition < currentItems.size -> lastSwipedPosition
                else -> 0
            }

            // Only a recorded position is pushed four rows further. With lastCheckedPosition 10
            // and 20 items, the scroll goes to 14. With 12 items, 14 would be past the end, so it
            // stays at 10.
            val desiredPosition = if (targetPosition == lastCheckedPosition || targetPosition == lastSwipedPosition) {
                if (targetPosition + 4 < currentItems.size) targetPosition + 4 else targetPosition
            } else {
                targetPosition
            }

            // Scroll to the calculated position
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPosition(desiredPosition)

            // Reset state
            lastCheckedPosition = -1
            lastSwipedPosition = -1
            setSwipeAction(SwipeActionState.SwipeAction.NONE)
        } else {
            // In this branch the recorded positions are not cleared; they wait for a later update
            // that takes the scroll branch.
            val delay = when (swipeAction) {
                SwipeActionState.SwipeAction.CHECK_TAPPED,
                SwipeActionState.SwipeAction.SWIPE_RIGHT,
                SwipeActionState.SwipeAction.SWIPE_LEFT,
                SwipeActionState.SwipeAction.UNDO -> 400L
                SwipeActionState.SwipeAction.NONE -> 0L
            }
            // Passes itself as both the state and the adapter to re-enable.
            scheduleSwipeReset(delay, this)
        }
    }

    internal fun updateItems(newItems: List<IFlexible<*>>,notifyDataSetChanged: Boolean = true) {
        // Groups come with their tasks shown.
        newItems.filterIsInstance<TaskGroupItem>().forEach { it.isExpanded = true }
        updateDataSet(newItems, notifyDataSetChanged)
    }

    override fun setSwipeEnabledState(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun setSwipeAction(action: SwipeActionState.SwipeAction) {
        swipeAction = action
    }

    /** The next update scrolls to where the removed task was. */
    internal fun notifyTaskRemoved(position: Int) {
        // Checked against the list size only at the next scrolling update; a pending
        // highlightTaskAt position wins over it.
        lastSwipedPosition = position
    }

    /** The next update scrolls to the task at [position]. */
    internal fun highlightTaskAt(position: Int) {
        lastCheckedPosition = position
    }

    internal fun scrollToItem(position: Int) {
        // Negative positions, such as NO_POSITION from getPositionOf, are ignored.
        if (position >= 0) recyclerView?.scrollToPosition(position)
    }

    /**
     * A null item gives NO_POSITION.
     */
    internal fun getPositionOf(item: IFlexible<*>?): Int = item?.let { getGlobalPositionOf(it) } ?: RecyclerView.NO_POSITION

}
