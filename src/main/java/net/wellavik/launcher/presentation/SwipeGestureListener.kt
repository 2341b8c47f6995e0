/*
 * Turns touches on a view into onSwipeUp for a fast upward fling and onTap for a confirmed single
 * tap; both are empty open hooks for subclasses to override. onTouch hands every event to a
 * GestureDetector, whose inner listener calls these hooks.
 */
package net.wellavik.launcher.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class SwipeGestureListener(c: Context) : View.OnTouchListener {
    val gestureDetector = GestureDetector(c, GestureListener())

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }

    open fun onSwipeUp() {
    }

    open fun onTap() {
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                val diffY = e2.rawY - e1.rawY
                // E.g. rawY going from 500 to 350 gives diffY -150, which at a vertical speed
                // above 100 counts as a swipe up; downward flings do nothing.
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY < 0)
                        onSwipeUp()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return false
        }

        /**
         * Claiming the down event keeps the detector tracking the gesture, so a fling or a tap can
         * follow.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap()
            return true
        }
    }
}
