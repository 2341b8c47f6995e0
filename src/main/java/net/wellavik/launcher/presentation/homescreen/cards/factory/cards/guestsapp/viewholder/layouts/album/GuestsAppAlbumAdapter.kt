/*
 * Supplies album item rows to a RecyclerView from a mutable list that replaceItems refills in
 * place, and wires each bound row to an optional click listener.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestAlbumItem
import net.wellavik.launcher.presentation.databinding.GuestsAppAlbumItemBinding
import net.wellavik.libraries.android.extensions.setAccessibleClick

internal data class GuestsAppAlbumAdapter(val items: MutableList<GuestAlbumItem> = mutableListOf()) : RecyclerView.Adapter<GuestsAppAlbumItemViewHolder>() {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * row.
     */
    lateinit var layoutInflater: LayoutInflater

    var itemClickListener: ((String) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GuestsAppAlbumItemViewHolder, position: Int) {
        val item = items[position]
        // Image taps pass the item's id, while the accessible click on the whole row passes its
        // image URL; with no listener set, both do nothing.
        holder.bind(card = item, action = { itemClickListener?.invoke(item.id) })
        holder.itemView.setAccessibleClick { itemClickListener?.invoke(item.imageUrl) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestsAppAlbumItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            val inflater = LayoutInflater.from(parent.context)
            layoutInflater = inflater
        }
        return GuestsAppAlbumItemBinding
            .inflate(layoutInflater)
            .run(::GuestsAppAlbumItemViewHolder)
    }

    /**
     * Clears and refills the same list without notifying, so callers must trigger a refresh
     * afterwards, as the album layout's set does.
     */
    fun replaceItems(items: List<GuestAlbumItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
