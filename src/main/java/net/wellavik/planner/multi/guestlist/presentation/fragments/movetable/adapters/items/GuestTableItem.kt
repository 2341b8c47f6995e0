/*
 * Adapter row for one table in the move-table list or, when compact, a row using the add-table
 * layout. bindView picks the binding that matches getLayoutRes, fills it and wires a click. In the
 * full layout the click toggles the row's selection and reports the table id with the new state;
 * in compact mode it reports id 0 with false. The full-layout binding is kept so setSelected can
 * update the icon later, and finalize drops it.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items

import android.view.View
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.guestlist.GuestListColors
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ItemAddTableBinding
import net.wellavik.planner.multi.guestlist.databinding.ItemGuestTableBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import net.wellavik.planner.ui.adapters.expandableadapter.items.ExpandableAdapterItem

internal class GuestTableItem(
    private val table: GuestTableInfo.Table? = null,
    private val highlighted: Boolean = false,
    private val onClick: ((Int, Boolean) -> Unit)? = null,
    private val compact: Boolean = false
) : ExpandableAdapterItem() {

    /**
     * Held only for the full layout; it is null before binding, after finalize, and in compact
     * mode.
     */
    private var binding: ItemGuestTableBinding? = null
    /**
     * Kept outside the view so a rebind restores the icon from it.
     */
    private var selected = false

    private fun setSelected(selected: Boolean) {
        this.selected = selected
        this.binding?.selectedIcon?.setVisible(selected)
    }

    /**
     * The compact flag also picks the binding class in bindView, so both choices stay in step.
     */
    override fun getLayoutRes() = if (compact) GuestlistIds.item_add_table else GuestlistIds.item_guest_table

    override fun bindView(view: View?, position: Int) {
        if (view == null) return

        if (compact) {
            ItemAddTableBinding
                .bind(view)
                .apply { bindAddButton(this) }
        } else if (!compact) {
            ItemGuestTableBinding
                .bind(view)
                .apply {
                    bindTable(this)
                    binding = this
                }
        }
    }

    override fun finalize() {
        binding = null
    }

    fun bindTable(binding: ItemGuestTableBinding) {
        with(binding) {
            val context = root.context
            selectedIcon.setVisible(selected)
            // With no table, the name and seat counts are passed as null, and the click handler
            // below does nothing.
            table.let {
                tableName.text = it?.name
                tableSeats.run {
                    text = context.getString(GuestListStrings.table_available_sites, it?.availableSites, it?.size)
                    // Rows that are not highlighted get the table name's color, which the layout
                    // leaves at the same default, so a recycled highlighted row does not keep its
                    // highlight.
                    val color = if (highlighted) context.getColorCompat(GuestListColors.table_highlighted) else tableName.currentTextColor
                    setTextColor(color)
                }

                root.setClickAction {
                    val table = table ?: return@setClickAction
                    val onClick = onClick ?: return@setClickAction

                    // Toggling first means the callback receives the new state; for example, a row
                    // that starts unselected reports true.
                    setSelected(!selected)
                    onClick(table.id, selected)
                }
            }
        }
    }

    fun bindAddButton(binding: ItemAddTableBinding) {
        binding.root.setClickAction {
            val onClick = onClick ?: return@setClickAction
            onClick(0, false)
        }
    }
}
