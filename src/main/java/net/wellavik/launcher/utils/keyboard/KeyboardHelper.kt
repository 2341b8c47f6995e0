/*
 * startListening hooks a global layout listener on the activity's decor view. Each layout pass
 * measures the visible frame, and when the visibility or height changed, every registered listener
 * is told. stopListening unhooks it and drops the listeners, so they must be added again after the
 * next start.
 */
package net.wellavik.launcher.utils.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells [KeyboardListener]s when the soft keyboard opens or closes, from the height of the
 * window's visible frame: more than a quarter of the screen hidden counts as a keyboard.
 */
class KeyboardHelper(private val activity: Activity) {

    private val listeners = mutableListOf<KeyboardListener>()
    private var rootView: View? = null
    var isKeyboardVisible: Boolean = false
        private set
    private var keyboardHeight = 0

    /**
     * For example, on a 2000 px screen whose visible frame ends at 1200, 800 px are hidden, more
     * than 500, so the keyboard is visible with height 800; a frame ending at 1900 hides 100 px
     * and reports 0.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = rootView ?: return@OnGlobalLayoutListener
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val screenHeight = root.rootView.height
        val hidden = screenHeight - frame.bottom
        val visible = hidden > screenHeight / 4
        val height = if (visible) hidden else 0
        // Layout passes with no change send nothing.
        if (visible != isKeyboardVisible || height != keyboardHeight) {
            isKeyboardVisible = visible
            keyboardHeight = height
            // Iterates over a copy, so a listener may add others while it is being told.
            listeners.toList().forEach { it.onKeyboardChanged(visible, frame.bottom, height) }
        }
    }

    fun startListening() {
        // A second start is ignored, so the layout listener is never added twice.
        if (rootView != null) return
        rootView = activity.window?.decorView?.also {
            it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    fun stopListening() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        rootView = null
        listeners.clear()
    }

    fun addListener(listener: KeyboardListener) {
        // A listener already added is not added again.
        if (listener !in listeners) listeners.add(listener)
    }
}
