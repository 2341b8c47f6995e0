/*
 * Binds one checklist row (title, subtitle and a check control) and passes clicks on the whole row
 * or on the check control to callbacks that the adapter sets after construction. Until a callback
 * is set, clicks do nothing, because both stored callbacks start as null.
 */
package net.wellavik.planner.ui.viewholders.checklistitem

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.strikeOutOverTime
import net.wellavik.libraries.android.extensions.strikeThroughUpTo
import net.wellavik.planner.ui.databinding.ChecklistItemBinding

data class CheckListItemViewHolder(private val binding: ChecklistItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private var onRootClickListener: (() -> Unit)? = null
    private var onCheckClickListener: (() -> Unit)? = null

    init {
        // The listeners are attached once, here. The private handlers read the current callback
        // when the click happens, so the setters can swap or clear callbacks when the holder is
        // rebound.
        binding.cvCheck.setOnClickListener(::onCheckClicked)
        binding.root.setOnClickListener(::onRootClicked)
    }

    private fun onCheckClicked(v: View) {
        onCheckClickListener?.invoke()
    }

    private fun onRootClicked(v: View) {
        onRootClickListener?.invoke()
    }

    /**
     * Runs the title strike-out and the checked animation together. onAnimationEnd is passed to
     * the check control, so it fires when that control finishes animating.
     */
    fun playCheckAnimation(onAnimationEnd: (() -> Unit)) {
        binding.tvTitle.strikeOutOverTime(true)
        binding.cvCheck.setChecked(isChecked = true, onAnimationEnd = onAnimationEnd)
    }

    fun setOnRootClickListener(onClick: (() -> Unit)?) {
        onRootClickListener = onClick
    }

    fun setOnCheckClickListener(onClick: (() -> Unit)?) {
        onCheckClickListener = onClick
    }

    /**
     * Sets the state without animation, for binding rows that are already checked. When checked,
     * the title is struck through up to its full length.
     */
    fun setChecked(checked: Boolean) {
        binding.cvCheck.setChecked(
            isChecked = checked,
            animate = false
        )

        binding.tvTitle.apply {
            if (checked) strikeThroughUpTo(if (checked) length() else 0)
        }
    }

    fun setSubtitle(subtitle: String?) {
        binding.tvSubtitle.text = subtitle
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}
