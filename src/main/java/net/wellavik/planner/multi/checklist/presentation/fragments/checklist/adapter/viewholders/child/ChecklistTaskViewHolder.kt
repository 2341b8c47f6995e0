/*
 * Base view holder for every checklist row, combining task display with the swipe hooks
 * SwipeItemTouchCallback needs. At construction it picks the primary or secondary layout from
 * ChecklistAdapter.providerReady() and caches that layout's child views. bind() then fills those
 * views from a TaskItem, applies a one-second highlight, wires click listeners and sets
 * swipeEnabled. That flag is shared by the check-box listener, which clears it before the check
 * animation starts, and by getSwipeFlags(), which drops right swipes while the flag is false.
 * After each swipe state change the adapter is asked to reset the swipe after a delay.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.strikeOutOverTime
import net.wellavik.libraries.android.extensions.strikeThroughUpTo
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistColors
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeActionState.SwipeAction
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeItemTouchCallback
import net.wellavik.planner.ui.views.check.CheckView

abstract class ChecklistTaskViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(view, adapter), SwipeItemTouchCallback.SwipeViewHolder {

    /**
     * True only while the bound item is non-null and not completed. It gates check-box taps and
     * right swipes.
     */
    private var swipeEnabled = true

    /**
     * Exposes the FlexibleViewHolder adapter so subclasses can cast it to ChecklistAdapter.
     */
    protected val parentAdapter: FlexibleAdapter<*> get() = mAdapter

    /**
     * Reads through getFrontView(), so the front view is looked up by id on every read.
     */
    val foregroundView: View? get() = frontView

    private var primaryLayout: View? = view.findViewById(ChecklistViewIds.primary_layout)
    private var secondaryLayout: View? = view.findViewById(ChecklistViewIds.secondary_layout)

    private var checkView: CheckView? = null
    private var titleView: TextView? = null
    private var essentialView: TextView? = null
    private var compactCategoryView: TextView? = null
    private var dateView: TextView? = null
    private var categoryView: TextView? = null
    private var postponedView: TextView? = null

    init {
        // Child views are looked up once, from whichever layout providerReady() selects at
        // construction. If that layout is missing, they all stay null and bind() skips them.
        val mainLayout = if (ChecklistAdapter.providerReady()) {
            primaryLayout
        } else {
            secondaryLayout
        }

        checkView = mainLayout?.findViewById(ChecklistViewIds.check)
        titleView = mainLayout?.findViewById(ChecklistViewIds.task_title)
        essentialView = mainLayout?.findViewById(ChecklistViewIds.task_essential)
        compactCategoryView = mainLayout?.findViewById(ChecklistViewIds.task_category_compact)
        dateView = mainLayout?.findViewById(ChecklistViewIds.task_date)
        categoryView = mainLayout?.findViewById(ChecklistViewIds.task_category)
        postponedView = mainLayout?.findViewById(ChecklistViewIds.task_postponed)

        // Exactly one of the two layouts is shown, matching the one whose views were cached.
        primaryLayout?.setVisible(ChecklistAdapter.providerReady())
        secondaryLayout?.setVisible(!ChecklistAdapter.providerReady())
    }

    open fun bind(
        item: TaskItem?,
        rearrangeActive: Boolean
    ) {
        checkView?.setChecked(item?.isCompleted == true, false)

        titleView?.text = item?.title
        // Completed titles get the full strike-through at once, unlike the animated strike used on
        // a tap.
        if (item?.isCompleted == true) {
            titleView?.strikeThroughUpTo()
        }

        // Category
        val category = item?.category?.text

        // The compact layout shows only the category text. Date, full category and the essential
        // marker are filled only in the secondary layout.
        if (ChecklistAdapter.providerReady()) {
            compactCategoryView?.text = category
        } else {
            // RandomQuality:disable
            dateView?.apply {
                val color =
                    if (item?.isOverdue == true) ChecklistColors.notifications_red else ChecklistColors.title
                setTextColorRes(color)

                // The date shows only for a real item with a positive timestamp, and is hidden
                // while rearranging. For example, a date of 0 or rearrangeActive set to true gives
                // GONE.
                visibility = if (item != null && item.date > 0L && !rearrangeActive) {
                    text = item.date.formatDate()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // RandomQuality:enable

            categoryView?.apply {
                text = category
                // Hidden when the category text is null or empty.
                setVisible(category?.isNotEmpty() == true)
            }

            // Invisible rather than gone, so the row keeps the marker's space.
            essentialView?.setVisibleOrInvisible(item?.isEssential == true)
        }

        postponedView?.setVisible(item?.isPostponed == true)

        // highlight added/updated/reordered item
        if (ChecklistAdapter.providerReady()) {
            // The highlight goes on whichever layout matches the current providerReady() value.
            item?.applyHighlight(primaryLayout)
        } else {
            item?.applyHighlight(secondaryLayout)
        }

        // Click listeners
        setClickListeners(item)

        // A null item yields false, as does a completed one, so both block check taps and right
        // swipes.
        swipeEnabled = item?.isCompleted == false
    }

    // <editor-fold desc="animate check/uncheck">

    private fun animateCheck(onEnd: () -> Unit) {
        // Starts the animated strike and runs onEnd once the check animation finishes.
        titleView?.strikeOutOverTime(true)
        checkView?.setChecked(true, onAnimationEnd = onEnd)
    }

    private fun animateUncheck(onEnd: () -> Unit) {
        titleView?.strikeOutOverTime(false)
        checkView?.setChecked(false, onAnimationEnd = onEnd)
    }

    // </editor-fold>

    // <editor-fold desc="highlight">

    private fun TaskItem.applyHighlight(layout: View?) {
        layout?.run {
            // The flag is cleared right away, so a later rebind draws the default background
            // instead of flashing again.
            if (highlight) {
                setHighlightColor()
                // After 1000 ms the default background is restored on the main thread, where view
                // changes must run.
                Completable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        setDefaultBackground()
                    }
                highlight = false
            } else {
                setDefaultBackground()
            }
        }
    }

    fun View.setHighlightColor() {
        setBackgroundColor(context.getColorCompat(ChecklistColors.highlight))
    }

    fun View.setDefaultBackground() {
        setBackgroundColor(context.getColorCompat(ChecklistColors.default_background))
    }

    // </editor-fold>

    // <editor-fold desc="listeners">

    private fun setClickListeners(item: TaskItem?) {
        itemView.setOnClickListener {
            item?.let {
                (parentAdapter as? ChecklistAdapter)?.onTaskClicked(it.taskId)
            }
        }

        // Taps are ignored while swipeEnabled is false or when the adapter is not a
        // ChecklistAdapter. The run block maps both cases to null, so apply is skipped.
        checkView?.setOnClickListener {
            (parentAdapter as? ChecklistAdapter)?.run {
                if (swipeEnabled) {
                    this
                } else {
                    null
                }
            }?.apply {
                if (item == null) return@apply

                // RandomQuality:disable
                when (item.isCompleted) {
                    true -> {
                        // Cleared before animating, so further taps and right swipes stay blocked
                        // until the next bind.
                        swipeEnabled = false
                        this@ChecklistTaskViewHolder.animateUncheck {
                            // After the animation ends, the adapter receives the completion state
                            // from before the tap.
                            this@apply.onCheckClicked(item.taskId, item.isCompleted)
                        }
                        titleView?.text = item.title
                    }

                    false -> {
                        swipeEnabled = false
                        this@ChecklistTaskViewHolder.animateCheck {
                            this@apply.onCheckClicked(item.taskId, item.isCompleted)
                        }
                    }
                }
                // RandomQuality:enable
            }
        }
    }

    private fun Long.formatDate(): String? {
        // Timestamps are in seconds, and multiplying by 1000 gives the milliseconds Date expects:
        // 86400 becomes 86,400,000. The output has the full month name and a two-digit day, in a
        // locale built from string resources. Non-positive values give null.
        return if (this > 0) {
            itemView.context?.let { context ->
                SimpleDateFormat(
                    "MMMM dd",
                    Locale(
                        context.getString(ChecklistStrings.locale_language),
                        context.getString(ChecklistStrings.locale_country)
                    )
                ).format(Date(this * 1000))
            }
        } else {
            null
        }
    }

    // </editor-fold>

    // <editor-fold desc="swipe">


    override fun getSwipeFlags(): Int {
        return when (swipeEnabled) {
            // LEFT (4) and RIGHT (8) are separate bits, so their sum, 12, allows both directions.
            // A disabled holder can still swipe left.
            true -> ItemTouchHelper.RIGHT.plus(ItemTouchHelper.LEFT)
            false -> ItemTouchHelper.LEFT
        }
    }

    override fun getFrontView(): View {
        return itemView.findViewById<LinearLayout>(ChecklistViewIds.front_view)
    }

    override fun onActionStateChanged(position: Int, actionState: Int) {
        super.onActionStateChanged(position, actionState)
        (parentAdapter as? ChecklistAdapter)?.run {
            // Every real swipe action waits 400 ms before the adapter resets the swipe. NONE
            // resets at once.
            val delay = when (swipeAction) {
                SwipeAction.CHECK_TAPPED,
                SwipeAction.SWIPE_RIGHT ->
                    400L

                SwipeAction.SWIPE_LEFT ->
                    400L

                SwipeAction.UNDO ->
                    400L

                SwipeAction.NONE ->
                    0L

            }
            scheduleSwipeReset(delay, this)
        }
    }

    /**
     * Left view
     */
    override fun getLeftView(): View? {
        // Looked up by id on each call, like the other side views.
        return itemView.findViewById<LinearLayout>(ChecklistViewIds.left_view)
    }

    /**
     * Right view
     */
    override fun getRightView(): View? {
        return itemView.findViewById<LinearLayout>(ChecklistViewIds.right_view)
    }

    /**
     * Rear left view
     */
    override fun getRearLeftView(): View {
        return itemView.findViewById<RelativeLayout>(ChecklistViewIds.rear_left_view)
    }

    /**
     * Rear right view
     */
    override fun getRearRightView(): View {
        return itemView.findViewById<RelativeLayout>(ChecklistViewIds.rear_right_view)
    }

    // </editor-fold>
}
