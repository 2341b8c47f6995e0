/*
 * Shows a list of WebsiteCard items in a RecyclerView and picks a horizontal or vertical card
 * layout for each item from its isHorizontal flag. getItemViewType turns that flag into a ViewType
 * ordinal, and onCreateViewHolder inflates the matching binding from that ordinal.
 * onBindViewHolder fills the holder and wires item clicks to clickListener. setItems replaces the
 * list contents but sends no change notice, so the caller must notify the adapter afterwards.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindHorizontalCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.HorizontalCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindVerticalCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.VerticalCardViewHolder
import net.wellavik.libraries.android.extensions.setAccessibleClick
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.viewholders.EmptyItemViewHolder

class WeddingWebsiteAdapter(private val items: MutableList<WebsiteCard> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a click happens, not when a row is bound, so a listener set or cleared after
     * binding still applies to rows already shown; null makes clicks do nothing.
     */
    var clickListener: ((WebsiteCard) -> Unit)? = null

    enum class ViewType {
        HORIZONTAL,
        VERTICAL
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The returned Int is the enum ordinal that onCreateViewHolder compares against; for example,
     * a card with isHorizontal true gives 0 and gets a HorizontalCardViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val card = items[position]
        return when {
            card.isHorizontal -> { ViewType.HORIZONTAL.ordinal }
            else -> { ViewType.VERTICAL.ordinal }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = items[position]
        when (holder) {
            is HorizontalCardViewHolder -> { holder.bindHorizontalCard(card) }
            is VerticalCardViewHolder -> { holder.bindVerticalCard(card) }
        }

        // Set on every holder, including an EmptyItemViewHolder that the when above leaves
        // unbound, and replaced on each rebind so a recycled view reports the card now at its
        // position.
        holder.itemView.setAccessibleClick {
            clickListener?.invoke(card)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.HORIZONTAL.ordinal -> {
                val binding = HorizontalCardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HorizontalCardViewHolder(binding)
            }
            ViewType.VERTICAL.ordinal -> {
                val binding = ThumbnailGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VerticalCardViewHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                EmptyItemViewHolder(view)
            }
        }
    }

    /**
     * Copies the elements into the adapter's own list and makes no notify call.
     */
    fun setItems(items: List<WebsiteCard>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
