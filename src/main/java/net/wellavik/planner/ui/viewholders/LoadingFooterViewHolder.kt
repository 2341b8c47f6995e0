/*
 * Builds a spinner row in code. The private constructor leaves create as the only way to get one.
 */
package net.wellavik.planner.ui.viewholders

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** The last row of a paged list while its next page loads: a progress wheel. */
class LoadingFooterViewHolder private constructor(view: FrameLayout) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup) = LoadingFooterViewHolder(
            FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                // The frame spans the row and centres the wrap-sized ProgressBar in it.
                addView(ProgressBar(parent.context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        )
    }
}
