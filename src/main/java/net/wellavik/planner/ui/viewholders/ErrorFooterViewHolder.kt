/*
 * Builds a retry row in code. create makes a full-width, centred TextView with the retry text and
 * wires a tap to onRetry. The constructor is private, so create is the only way to get one.
 */
package net.wellavik.planner.ui.viewholders

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.ui.R

/** The last row of a paged list whose next page failed to load: a tap retries it. */
class ErrorFooterViewHolder private constructor(view: TextView) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup, onRetry: () -> Unit) = ErrorFooterViewHolder(
            TextView(parent.context).apply {
                // The view is not inflated from a layout inside a parent, so its RecyclerView
                // layout params are set here.
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER
                setText(R.string.ui_connection_error_retry)
                setClickAction { onRetry() }
            }
        )
    }
}
