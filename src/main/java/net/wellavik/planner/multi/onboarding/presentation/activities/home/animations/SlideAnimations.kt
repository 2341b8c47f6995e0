/*
 * Slides onboarding forms out to any screen edge and in from the bottom, using the view's own
 * property animator for 300 ms. slideOut leaves the view GONE at its off-screen offset, so only a
 * later slideIn shows it again. slideIn moves the view one screen height below its place, makes it
 * VISIBLE and animates it back to zero.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.animations

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The edge of the screen a form slides out to. */
enum class AnimationDirection { TOP, BOTTOM, LEFT, RIGHT }

private const val SLIDE_DURATION = 300L

/**
 * Slides this form out of the screen towards [direction], then removes it from the layout
 * (GONE) and calls [onEnd]. Without [animated] it is removed at once.
 */
fun View.slideOut(
    screenWidth: Int,
    screenHeight: Int,
    direction: AnimationDirection,
    animated: Boolean,
    onEnd: (() -> Unit)?
) {
    // Stops any slide still running on this view, so the new target and listener replace it
    // instead of competing with it.
    animate().cancel()
    // The off-screen offset is a whole screen away on one axis: LEFT on a 1080 px wide screen
    // gives x = -1080, y = 0.
    val (x, y) = when (direction) {
        AnimationDirection.TOP -> 0f to -screenHeight.toFloat()
        AnimationDirection.BOTTOM -> 0f to screenHeight.toFloat()
        AnimationDirection.LEFT -> -screenWidth.toFloat() to 0f
        AnimationDirection.RIGHT -> screenWidth.toFloat() to 0f
    }
    if (!animated) {
        translationX = x
        translationY = y
        visibility = View.GONE
        onEnd?.invoke()
        return
    }
    // The start delay is reset to 0 because the view's animator keeps its settings between calls,
    // and slideIn may have left a delay on it.
    animate().translationX(x).translationY(y).setStartDelay(0L).setDuration(SLIDE_DURATION)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Otherwise the listener would stay on this view's animator and run again at the
                // end of its next animation.
                animate().setListener(null)
                visibility = View.GONE
                onEnd?.invoke()
            }
        })
        .start()
}

/**
 * Slides this form in from the bottom of the screen, after [delay] ms when given; [onStart] runs
 * as it starts to move and [onEnd] once it is in place.
 */
fun View.slideIn(
    screenWidth: Int,
    screenHeight: Int,
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?,
    delay: Long?
) {
    animate().cancel()
    translationX = 0f
    // Starts one screen height below its place, for example 1920 px down on a 1920 px tall screen,
    // whatever offset a slide-out left behind.
    translationY = screenHeight.toFloat()
    visibility = View.VISIBLE
    // A null delay means none; during any delay the view is already VISIBLE below the screen.
    animate().translationX(0f).translationY(0f).setStartDelay(delay ?: 0L).setDuration(SLIDE_DURATION)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                animate().setListener(null)
                onEnd?.invoke()
            }
        })
        .start()
}
