/*
 * Hides the keyboard when the user starts dragging a list.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Hides the keyboard opened for the given view as soon as the user starts dragging the list. */
fun RecyclerView.hideKeyboardOnScroll(view: View) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only dragging counts, not settling flings or scrolls made by code; each call adds
            // another listener.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) recyclerView.context.hideKeyboard(view)
        }
    })
}
