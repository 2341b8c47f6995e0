/*
 * Binds a title and a click action to a header row made from HeaderItemBinding2.
 */
package net.wellavik.planner.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.HeaderItemBinding2

/** Header row of a selector list; a tap on it runs the action given to [bind]. */
class HeaderViewHolder(private val binding: HeaderItemBinding2) : RecyclerView.ViewHolder(binding.root) {
    fun bind(title: String, action: (() -> Unit)?) {
        binding.title.text = title
        // Set on every bind, so it replaces the previous item's action when the holder is reused.
        // A null action makes the tap do nothing.
        binding.root.setOnClickListener { action?.invoke() }
    }
}
