/*
 * Fills a contact list header row with its letter, upper-cased at bind time whatever case the
 * model holds.
 */
package net.wellavik.planner.ui.adapters.contactagenda

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.HeaderItemBinding

class HeaderViewHolder(private val binding: HeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(model: ContactListItem.HeaderLetter) {
        binding.headerText.text = model.letter.uppercase()
    }
}
