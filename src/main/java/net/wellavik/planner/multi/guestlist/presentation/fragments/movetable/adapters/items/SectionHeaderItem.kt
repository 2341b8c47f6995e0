package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items

import android.view.View
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ItemSectionHeaderBinding
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableSectionItem

/**
 * Header row for a section, showing a fixed title above the child items it is given.
 */
internal class SectionHeaderItem(
    private val title: String,
    items: List<ExpandableAdapterItem>
) : ExpandableSectionItem(items) {

    override fun layoutId() = GuestlistIds.item_section_header

    override fun bindSectionView(view: View?, position: Int) {
        // A null view leaves the header unbound.
        if (view == null) return

        ItemSectionHeaderBinding
            .bind(view)
            .apply { bindTitle(this) }
    }

    protected fun finalize() {
    }

    fun bindTitle(binding: ItemSectionHeaderBinding) {
        binding.headerTitle.text = title
    }
}
