/*
 * Section item for the empty-table layout: it carries child adapter items through its base class
 * and binds nothing, so the row shows only what its layout defines.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items

import android.view.View
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableSectionItem

internal class EmptyTableItem(items: List<ExpandableAdapterItem>) : ExpandableSectionItem(items) {

    override fun getLayoutRes() = GuestlistIds.item_empty_table

    override fun bindView(view: View?, position: Int) {
    }

    override fun finalize() {
    }
}
