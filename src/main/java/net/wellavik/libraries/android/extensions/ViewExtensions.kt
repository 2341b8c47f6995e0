/*
 * Gives Views short visibility toggles, a screen position lookup, click handling with a press
 * animation, and snackbar building. setAccessibleClick chooses between a plain click listener and
 * a touch listener that runs animateScale on press and animateRelease on lift; the two animations
 * pair by scaling to 0.95 and back to 1. makeSnackbar styles a Snackbar without showing it, while
 * showSnackbar builds one through makeSnackbar, adjusts the action and shows it.
 */
package net.wellavik.libraries.android.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.ClickListenerWrapper
import net.wellavik.libraries.android.classes.SnackbarAction

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE removes the view from layout, while INVISIBLE in makeInvisible keeps its space.
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.visible() = show()

fun View.gone() = hide()

fun View.setVisible(isVisible: Boolean) {
    if (isVisible) show() else hide()
}

fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) show() else makeInvisible()
}

fun View.getLocationOnScreenY(): Int {
    val pos = IntArray(2)
    getLocationOnScreen(pos)
    // getLocationOnScreen fills x at index 0 and y at index 1.
    return pos[1]
}

fun View.setClickAction(l: ((view: View) -> Unit)?) {
    setOnClickListener(ClickListenerWrapper { l?.invoke(it) })
}

fun View.setAccessibleClick(onClick: (() -> Unit)?) {
    val accessibilityManager =
            context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Touch feedback is skipped while accessibility services are enabled
    if (accessibilityManager?.isEnabled == true) {
        setClickAction { onClick?.invoke() }
    } else {
        // The listener returns true for every event, which consumes the whole gesture: the view
        // keeps receiving move and up events, and no ordinary click listener fires.
        setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.animateScale()
                }
                MotionEvent.ACTION_UP -> {
                    view.animateRelease()
                    // The click runs on lift, after the release animation has been started.
                    onClick?.invoke()
                }
                // Cancel or outside ends the gesture without a click but still scales the view
                // back to 1.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    view.animateRelease()
                }
            }
            true
        }
    }
}

fun View.makeSnackbar(
    title: String,
    textColor: Int? = null,
    backgroundColor: Int? = null,
    action: SnackbarAction? = null,
    iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar {
    val snackbar = Snackbar.make(this, title, duration)
    textColor?.let {
        val color = snackbar.context.getColorCompat(it)
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView)?.setTextColor(color)
    }
    backgroundColor?.let {
        snackbar.setBackgroundTint(snackbar.context.getColorCompat(it))
    }
    iconRes?.let {
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView)?.let { textView ->
            textView.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            val dpPadding = 8
            val pxPadding = (dpPadding * resources.displayMetrics.density).toInt()
            textView.compoundDrawablePadding = pxPadding
        }
    }
    action?.let {
        // The action callback takes no view argument, so the clicked button view is discarded.
        snackbar.setAction(it.label) { _ -> it.callback() }
    }
    callback?.let {
        snackbar.addCallback(it)
    }
    return snackbar
}

/**
 * Shows a snackbar with the title and optional start icon. The action's label is actionTextRes when
 * given; actionColor is a colour resource for the action text.
 */
fun View.showSnackbar(
    title: String,
    icon: Int? = null,
    actionTextRes: Int? = null,
    action: SnackbarAction? = null,
    actionColor: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar = makeSnackbar(title, action = action, iconRes = icon, callback = callback, duration = duration).apply {
    // This replaces the label set by makeSnackbar with the string resource and keeps the same
    // callback.
    if (action != null && actionTextRes != null) setAction(actionTextRes) { action.callback() }
    actionColor?.let { setActionTextColor(context.getColorCompat(it)) }
    // show() runs inside apply, so the returned snackbar is already on screen.
    show()
}

fun View.animateScale(
    scale: Float = 0.95f,
    duration: Long = 100L,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    // With one target value, ObjectAnimator starts from the current scale, so a release during a
    // press animates from wherever the view is.
    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)

    val animatorSet = AnimatorSet()
    // The interpolator on the set applies to both child animators, keeping X and Y in step.
    animatorSet.interpolator = interpolator
    animatorSet.play(scaleXAnimator).with(scaleYAnimator)
    animatorSet.start()
    return animatorSet
}

fun View.animateRelease(
    scale: Float = 1f,
    duration: Long = 200L,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)

    val animatorSet = AnimatorSet()
    animatorSet.interpolator = interpolator
    animatorSet.play(scaleXAnimator).with(scaleYAnimator)
    animatorSet.start()
    return animatorSet
}
