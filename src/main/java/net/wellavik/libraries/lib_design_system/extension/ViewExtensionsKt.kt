/*
 * Small View helpers for visibility, color lookup and accessibility announcements. A click helper
 * wraps its block in SafeClickListener, which ignores clicks that arrive within intervalMillis
 * (1000 by default) of the last accepted one.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.listeners.SafeClickListener

/**
 * ColorStateList uses the first state set that matches. A pressed view therefore gets pressedColor
 * before the enabled row is checked, and a view that is not enabled gets disabledColor.
 */
fun View.createColorStateList(
    @ColorRes enabledColor: Int,
    @ColorRes pressedColor: Int,
    @ColorRes disabledColor: Int = R.color.disabled,
) = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_enabled), // disabled
        intArrayOf(android.R.attr.state_enabled), // enabled
    ),
    intArrayOf(
        getColor(pressedColor), getColor(disabledColor), getColor(enabledColor),
    ),
)

fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.playAccessibilitySpeaker(message: String?) {
    // post defers the announcement until the view's message queue runs it.
    post {
        announceAccessibility(message)
    }
}

fun View.announceAccessibility(message: String?) {
    // A null message falls back to the view's contentDescription.
    announceForAccessibility(message ?: contentDescription)
}

/**
 * The listener is installed even when block is null, so taps are still consumed but do nothing.
 */
fun View.setSafeClickListener(block: ((View) -> Unit)?) =
    setOnClickListener(
        SafeClickListener(
            onSafeCLick = { view ->
                block?.invoke(view)
            },
        ),
    )

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    // GONE frees the view's layout space, while INVISIBLE in setVisibleOrInvisible keeps it.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}
