package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.os.Handler
import android.os.Looper
import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * Lets the swipe helper reset an adapter's swipe bookkeeping without depending on the concrete
 * adapter type.
 */
interface SwipeActionState {
    fun setSwipeEnabledState(enabled: Boolean)
    fun setSwipeAction(action: SwipeAction)
    enum class SwipeAction {
        NONE, // No action in progress
        CHECK_TAPPED, // Check button tap
        SWIPE_RIGHT, // Perform swipe-right action
        SWIPE_LEFT, // Perform swipe-left action
        UNDO // Undo the last action
    }
    /**
     * Object for handling swipe behaviors, including resetting state and scheduling delayed resets.
     */
    object SwipeActionHelper {
        /**
         * Initiates a delayed reset of the swipe state after a specified delay.
         *
         * @param state The SwipeActionState implementation to reset.
         * @param delay The delay in milliseconds before the reset is executed.
         * @param flexibleAdapter The RecyclerView Adapter to manage swipe gestures.
         */
        fun resetSwipeAfterDelay(
            state: SwipeActionState,
            delay: Long,
            flexibleAdapter: FlexibleAdapter<*>
        ) {
            // Posts to the main looper, so the reset runs on the UI thread from any caller. The
            // Handler is not kept, so a scheduled reset cannot be cancelled.
            Handler(Looper.getMainLooper()).postDelayed({
                resetSwipeState(state, flexibleAdapter)
            }, delay)
        }
        /**
         * Resets the swipe action state and re-enables swiping in the adapter.
         *
         * @param state The SwipeActionState implementation to reset.
         * @param flexibleAdapter The RecyclerView Adapter to manage swipe gestures.
         */
        fun resetSwipeState(
            state: SwipeActionState,
            flexibleAdapter: FlexibleAdapter<*>
        ) {
            // A reset always leaves the action at NONE with swiping re-enabled, whatever action
            // was pending.
            state.setSwipeAction(SwipeAction.NONE)
            state.setSwipeEnabledState(true)
            flexibleAdapter.setSwipeEnabled(true)
        }
    }
}
