/*
 * Displays WebsiteCard items in a RecyclerView and picks a horizontal or vertical card layout for
 * each item. getItemViewType turns each card into an enum ordinal. onCreateViewHolder inflates the
 * binding for that ordinal. onBindViewHolder fills the holder through the binder extensions and
 * attaches the row click. setItems rewrites the shared items list in place.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.HorizontalCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.VerticalCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindHorizontalCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindVerticalCard
import net.wellavik.libraries.android.extensions.setAccessibleClick
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.viewholders.EmptyItemViewHolder

data class WebsitesEmptyAdapter(
    private val items: MutableList<WebsiteCard> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemSelectedListener: ((WebsiteCard) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The ordinal is the view type. A card whose isHorizontal() is true yields 0 (HORIZONTAL), and
     * any other card yields 1 (VERTICAL). onCreateViewHolder compares against the same ordinals,
     * so both sides stay in step if the enum is reordered.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isHorizontal()) ViewType.HORIZONTAL.ordinal else ViewType.VERTICAL.ordinal
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A holder of any other type is not bound, but it still gets the click handler below.
        when (viewHolder) {
            is HorizontalCardViewHolder -> viewHolder.bindHorizontalCard(item)
            is VerticalCardViewHolder -> viewHolder.bindVerticalCard(item)
        }
        // The item is captured at bind time, but the listener is read at click time. A listener
        // assigned after binding therefore still applies, and a null listener makes the click do
        // nothing.
        viewHolder.itemView.setAccessibleClick { itemSelectedListener?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.HORIZONTAL.ordinal -> {
                val binding = HorizontalCardLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                HorizontalCardViewHolder(binding)
            }
            ViewType.VERTICAL.ordinal -> {
                val binding = ThumbnailGalleryBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                VerticalCardViewHolder(binding)
            }
            else -> {
                // Any view type other than the two ordinals falls back to the plain empty-item
                // layout.
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemEmpty, parent, false)
                EmptyItemViewHolder(view)
            }
        }
    }

    fun setItems(items: List<WebsiteCard>) {
        this.items.clear()
        this.items.addAll(items)
    }

    private enum class ViewType {
        HORIZONTAL,
        VERTICAL
    }
}
