/*
 * Shows a flat list of contact rows and letter headers in a RecyclerView, picking a view holder
 * for each row from the item's kind. getItemViewType maps each item to one of two codes,
 * onCreateViewHolder inflates the matching layout for that code, and onBindViewHolder hands the
 * item to its holder. Every contact row gets the same selection callback.
 */
package net.wellavik.planner.ui.adapters.contactagenda

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.accessibility.extensions.setAccessibilityHeading
import net.wellavik.planner.ui.databinding.ContactItemBinding
import net.wellavik.planner.ui.databinding.HeaderItemBinding

class ContactAgendaAdapter(
    val items: List<ContactListItem>,
    val onContactSelected: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * Anything that is not a ContactItem, which here means a HeaderLetter, is treated as a header.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is ContactListItem.ContactItem -> TYPE_CONTACT
            else -> TYPE_HEADER
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ContactViewHolder -> {
                // If the item is not a contact, the bind stops here and the recycled row keeps its
                // old content.
                val contactItem = item as? ContactListItem.ContactItem ?: return
                holder.bind(contactItem, onContactSelected)
            }
            is HeaderViewHolder -> {
                holder.itemView.setAccessibilityHeading(true)
                val header = item as? ContactListItem.HeaderLetter ?: return
                holder.bind(header)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_CONTACT -> {
                val binding = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContactViewHolder(binding)
            }
            else -> {
                val binding = HeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            }
        }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CONTACT = 1
    }
}
