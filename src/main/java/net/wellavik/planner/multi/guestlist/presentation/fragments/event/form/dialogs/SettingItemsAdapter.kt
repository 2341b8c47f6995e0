/*
 * Shows a list of rows, each an id with a name and a bin that reports the row's id to the callback
 * given at construction. A caller replaces the whole list through submit. Binding a row sets its
 * name, the accessibility description from the host interface, and the bin's click action.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.guestlist.databinding.ItemSettingBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.accessibility.SettingAccessibilityHost
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model.SettingItems

/** The rows of the lists and menus dialogs; the bin deletes the row's item. */
internal class SettingItemsAdapter(private val onDelete: (Int) -> Unit) :
    RecyclerView.Adapter<SettingItemsAdapter.Holder>(), SettingAccessibilityHost {

    private val items = mutableListOf<SettingItems.Item>()

    /**
     * Copies the given rows into the adapter's own list and redraws every row, so an empty list
     * clears the dialog.
     */
    fun submit(items: List<SettingItems.Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            settingName.text = item.name
            bindSettingDescription(item.name)
            // The item's id is captured, not the adapter position, so the callback names the item
            // itself.
            deleteButton.setClickAction { onDelete(item.id) }
        }
    }

    class Holder(val binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root)
}
