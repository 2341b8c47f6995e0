/*
 * Binds one contact row from its model. A click flips the model's selection in place, refreshes
 * the check mark and then calls the shared callback.
 */
package net.wellavik.planner.ui.adapters.contactagenda

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.accessibility.extensions.setAccessibilityInfo
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.planner.ui.databinding.ContactItemBinding

class ContactViewHolder(private val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: ContactListItem.ContactItem, onClick: () -> Unit) {
        with(binding) {
            name.text = model.fullName()
            ivCheck.setChecked(model.isSelected)
            bottomSeparator.setVisibleOrInvisible(model.drawSeparator)
            root.setClickAction {
                // The flag is stored on the model, so the choice survives when the row is
                // recycled, because the next bind reads it back.
                model.isSelected = !model.isSelected
                ivCheck.setChecked(model.isSelected)
                onClick()
            }
        }
        // The info lambda reads isSelected when it is invoked, not at bind time.
        itemView.setAccessibilityInfo(
            info = {
                binding.root.resources.getString(
                    when {
                        model.isSelected -> net.wellavik.planner.ui.StringIds.selected
                        else -> net.wellavik.planner.ui.StringIds.notSelected
                    }
                )
            }
        )
    }
}
