/*
 * Binds a section title and its tap listener.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ItemSectionTitleBinding

class ParentHeaderViewHolder(viewBinding: ItemSectionTitleBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    private val binding: ItemSectionTitleBinding = viewBinding

    fun bindTitle(text: String?, listener: (() -> Unit)?) {
        binding.tvTitle.run {
            this.text = text
            // A null or empty title hides the view. The click action is still set on every bind,
            // and a null listener makes a tap do nothing.
            setVisible(!text.isNullOrEmpty())
            setClickAction { listener?.invoke() }
        }
    }

    companion object {
        val layoutId = GuestlistIds.item_section_title
    }
}
