/*
 * Extends FlexibleAdapter's ItemTouchHelperCallback so that holders implementing SwipeViewHolder
 * can set their own swipe flags and provide a view for each side. After the base class draws the
 * swiped row, onChildDraw picks the side view from the sign of the movement. It then shifts that
 * view by half the distance the swipe has gone past the view's width. Vertical movement and
 * holders without side views leave nothing shifted.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback
import kotlin.math.abs

internal class SwipeItemTouchCallback(adapterCallback: ItemTouchHelperCallback.AdapterCallback) : ItemTouchHelperCallback(adapterCallback) {
    interface SwipeViewHolder : ItemTouchHelperCallback.ViewHolderCallback {
        fun getSwipeFlags(): Int

        fun getLeftView(): View?
        fun getRightView(): View?
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The holder's swipe flags are picked up by the base implementation
        if (viewHolder is SwipeViewHolder) {
            // mSwipeFlags is set only for SwipeViewHolder. Other holders leave it at whatever the last swipe
            // holder set.
            mSwipeFlags = viewHolder.getSwipeFlags()
        }
        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // A horizontal swipe has dY at 0, so dX is used; otherwise dY decides.
        val translation = if (dY == 0f) dX else dY
        val isHorizontalSwipe = dY == 0f

        val view: View? = when {
            // Movement in the positive direction uses getRightView and movement in the negative
            // direction uses getLeftView. A holder that is not a SwipeViewHolder gives null.
            translation > 0 -> (viewHolder as? SwipeViewHolder)?.getRightView()
            translation < 0 -> (viewHolder as? SwipeViewHolder)?.getLeftView()
            else -> null
        }

        // Only the horizontal directions produce a translation in calculateSwipeTranslation
        val swipeDirection = when {
            isHorizontalSwipe && translation > 0 -> ItemTouchHelper.LEFT // Swiping right
            isHorizontalSwipe -> ItemTouchHelper.RIGHT // Swiping left
            translation > 0 -> ItemTouchHelper.UP // Swiping down
            else -> ItemTouchHelper.DOWN // Swiping up
        }

        // With no view, size is 0, but nothing is moved because the assignments below are
        // null-safe.
        val size = if (isHorizontalSwipe) view?.width ?: 0 else view?.height ?: 0

        // With dX = 150 and a side view 100 wide, direction is LEFT and the view moves (150 − 100)
        // / 2 = 25. With dX = −150 it moves −25. Below 100 it stays at 0.
        val translationAmount = calculateSwipeTranslation(abs(translation), size, swipeDirection)
        when {
            isHorizontalSwipe -> view?.translationX = translationAmount
            else -> view?.translationY = translationAmount
        }

    }

    private fun calculateSwipeTranslation(currentTranslation: Float, size: Int, swipeDirection: Int): Float {
        return when (swipeDirection) {
            // Until the swipe distance reaches the view's size the result is 0. Past that point it
            // grows at half the excess, signed by direction; vertical directions always give 0.
            ItemTouchHelper.LEFT ->
                if (currentTranslation >= size) (currentTranslation - size) / 2 else 0f

            ItemTouchHelper.RIGHT ->
                if (currentTranslation >= size) -(currentTranslation - size) / 2 else 0f

            else -> 0f
        }
    }
}
