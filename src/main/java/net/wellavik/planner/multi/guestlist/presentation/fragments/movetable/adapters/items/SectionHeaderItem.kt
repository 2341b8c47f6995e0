/*
 * Section header row that shows a fixed title above the child items handed to its base class;
 * bindView attaches the header binding to the view and writes the title on each bind.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items

import android.view.View
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ItemSectionHeaderBinding
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableSectionItem

internal class SectionHeaderItem(
    private val title: String,
    items: List<ExpandableAdapterItem>
) : ExpandableSectionItem(items) {

    override fun getLayoutRes() = GuestlistIds.item_section_header

    override fun bindView(view: View?, position: Int) {
        // A null view is skipped, leaving the row unbound.
        if (view == null) return

        ItemSectionHeaderBinding
            .bind(view)
            .apply { bindTitle(this) }
    }

    override fun finalize() {
    }

    fun bindTitle(binding: ItemSectionHeaderBinding) {
        binding.headerTitle.text = title
    }
}
