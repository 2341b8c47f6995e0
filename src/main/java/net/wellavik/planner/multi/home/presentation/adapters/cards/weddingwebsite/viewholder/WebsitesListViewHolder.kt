/*
 * Drives a titled horizontal list of website cards. It owns a WeddingWebsiteAdapter that is
 * attached to the RecyclerView at construction, pushes new card lists into it, and forwards title
 * and item clicks to listeners the caller supplies.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.view.View
import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.libraries.android.extensions.setHorizontalSpacing
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.WeddingWebsiteAdapter
import net.wellavik.planner.multi.home.databinding.WebsitesListLayoutBinding

class WebsitesListViewHolder(view: View) {
    private val binding = WebsitesListLayoutBinding.bind(view)
    private val adapter = WeddingWebsiteAdapter()

    private var actionClickListener: (() -> Unit)? = null
    private var items: List<WebsiteCard> = listOf()

    init {
        with(binding.recyclerView) {
            this.adapter = this@WebsitesListViewHolder.adapter
            setHorizontalSpacing(context.resources.getDimensionPixelSize(R.dimen.websites_list_item_spacing))
        }
    }

    fun setTitle(title: String){
        binding.title.text = title
    }

    fun setSubtitle(subtitle: String){
        binding.subtitle.text = subtitle
    }

    /**
     * Order matters: the adapter's list is replaced, then notifyDataSetChanged runs because the
     * adapter's setItems sends no change notice, then the list scrolls back to the first card.
     */
    fun setItems(items: List<WebsiteCard>){
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
        this.items = items
    }

    fun setActionClickListener(listener: (() -> Unit)?) {
        // Clicking the title triggers the action; null installs a click action that does nothing.
        binding.title.setClickAction { listener?.invoke() }
        this.actionClickListener = listener
    }

    fun setItemClickListener(listener: ((WebsiteCard) -> Unit)?) {
        // The adapter reads this when a click happens, so it also applies to rows already bound.
        adapter.clickListener = listener
    }
}
