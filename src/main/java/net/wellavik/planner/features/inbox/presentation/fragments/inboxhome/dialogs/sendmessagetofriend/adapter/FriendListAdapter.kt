/*
 * Feeds a list of Friend items to a RecyclerView. onCreateViewHolder inflates one
 * FriendMessageBinding per holder, and onBindViewHolder binds the item at a position and routes
 * that row's click to onItemClick with the same Friend. updateItems swaps the whole contents.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.features.inbox.databinding.FriendMessageBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

internal class FriendListAdapter(
    private val itemList: MutableList<Friend> = mutableListOf(),
    private val onItemClick: (Friend) -> Unit
) : RecyclerView.Adapter<FriendViewHolder>() {

    override fun getItemCount(): Int {
        return itemList.count()
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val map = itemList[position]
        holder.bind(map) {
            onItemClick(map)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        return FriendViewHolder(
            FriendMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Clears and refills the backing list in place. notifyDataSetChanged then makes the
     * RecyclerView rebind every visible row, because no per-item change is computed.
     */
    fun updateItems(newItemList: List<Friend>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }
}
