/*
 * Backs the inbox home list with one mutable list of Paginated rows: a header, conversations, an
 * empty-state row and paging footers. Pages arrive through setItems, setItemsPlain, addItems or
 * replaceItems, and the appending paths drop conversations whose id is already listed. Bulk edits
 * call notifyDataSetChanged, while insertItem sends per-row notifications. getItemViewType maps
 * each row's class to a code that onCreateViewHolder turns back into the matching holder. Binding
 * a conversation row passes its position to PagedItemsHelper through onPageLoaded.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import net.wellavik.libraries.base.interfaces.pagination.PagedItems
import net.wellavik.libraries.base.interfaces.pagination.Paginated
import net.wellavik.planner.features.inbox.databinding.ItemBasicInfoBinding
import net.wellavik.planner.features.inbox.databinding.ItemInboxHomeHeaderBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeState
import net.wellavik.planner.ui.fragments.searcher.adapter.SearchAdapter
import net.wellavik.planner.ui.fragments.searcher.model.Searchable
import net.wellavik.planner.ui.views.inbox.InboxItemView
import net.wellavik.planner.ui.viewholders.ErrorFooterViewHolder
import net.wellavik.planner.ui.viewholders.LoadingFooterViewHolder

class InboxHomeAdapter(

    private val itemList: MutableList<Paginated> = mutableListOf(),
    private val onRunPagination: () -> Unit,
    private val inboxHomeHeader: InboxHomeState,

    private val onNewMessageClick: () -> Unit,
    private val onConversationClick: (String, Int) -> Unit,
    private val onConversationLongClick: (InboxResponse.Conversation) -> Unit,
    private val onRetry: () -> Unit

) : SearchAdapter<Paginated>(), PagedItems {

    /**
     * Set when the adapter is attached; until then scrollToEnd does nothing.
     */
    private var recyclerView: RecyclerView? = null

    /** The header holders' subscriptions. The screen clears them when its view is destroyed. */
    val headerDisposables = CompositeDisposable()

    companion object {
        const val INBOX_HOME_HEADER = 0
    }

    /**
     * The footers come off first, so the scroll target, lastIndex, is the last content row rather
     * than a footer.
     */
    fun scrollToEnd() {
        hideLoadingFooter()
        hideErrorFooter()

        recyclerView?.scrollToPosition(itemList.lastIndex)
    }

    /**
     * Only Paginated items are kept, and removeExistingItems drops those already listed. A
     * repeated page therefore adds no rows but still ends with the loading footer shown.
     */
    override fun <T : Searchable> addItems(newItemList: List<T>) {

        hideLoadingFooter()

        val newItems = newItemList
            .filterIsInstance<Paginated>()
            .toMutableList()

        itemList.addAll(removeExistingItems(newItems))
        // The footer goes back below the new rows.
        showLoadingFooter()

        notifyDataSetChanged()
    }

    fun findConversation(id: Int) =
        itemList.filterIsInstance<InboxResponse.Conversation>().firstOrNull { id == it.id }

    fun countConversations() = itemList.count { item -> item is InboxResponse.Conversation }

    val conversationsCount get() = countConversations()

    /** A first page: its rows replace the list's. */
    fun setItems(newItemList: List<Any>) = replaceItems(newItemList.filterIsInstance<Searchable>())

    /** A further page: its conversations not listed yet go after the list's, in place of the paging footers. */
    fun setItemsPlain(newItemList: List<Any>) {
        // Both footers are removed, and unlike addItems, no loading footer is added back.
        hideLoadingFooter()
        hideErrorFooter()
        itemList.addAll(removeExistingItems(newItemList.filterIsInstance<Paginated>().toMutableList()))
        notifyDataSetChanged()
    }

    /**
     * An empty list gives false, so with no conversations nothing counts as all selected.
     */
    fun allConversationsSelected() = itemList.filterIsInstance<InboxResponse.Conversation>()
        .let { it.isNotEmpty() && it.none { item -> !item.isSelected } }

    /**
     * decreaseMessageCount fires once per conversation actually removed. An unknown id fires
     * nothing, and so does an id repeated after its row is gone, because itemList.remove then
     * returns false. For ids [4, 4, 9] with only 4 listed, it fires once.
     */
    fun removeConversations(
        itemIdsToRemoveList: List<Int>,
        emptyView: () -> InboxFilterItem.SubtitledFilterItem,
        decreaseMessageCount: () -> Unit
    ) {
        val conversations = itemList.filterIsInstance<InboxResponse.Conversation>()

        itemIdsToRemoveList.forEach { conversationId ->
            val conversationToRemove = conversations.firstOrNull { it.id == conversationId }

            if (conversationToRemove != null && itemList.remove(conversationToRemove)) {
                decreaseMessageCount()
            }
        }

        // When no conversation is left, the row from emptyView is appended so the list shows its
        // empty state.
        if (itemList.none { it is InboxResponse.Conversation }) {
            itemList.add(emptyView())
        }
        notifyDataSetChanged()
    }

    /**
     * Removes from the given list, in place, every item whose conversation id matches a listed
     * one, and returns that list. With listed ids 3 and 5 and new ids 5 and 7, only 7 survives. A
     * non-Conversation item has a null id, so it is dropped whenever the list already holds any
     * non-Conversation row, such as the header.
     */
    private fun removeExistingItems(list: MutableList<Paginated>) = list.apply {
        removeAll(filter {

            val itemId = (it as? InboxResponse.Conversation)?.id

            itemList.any { anItem ->
                itemId == (anItem as? InboxResponse.Conversation)?.id
            }
        })
    }

    /**
     * onBindViewHolder calls this with the list's last index and the bound position, which match
     * only when the last row is bound.
     */
    fun onPageLoaded(previousCount: Int, newCount: Int) {
        PagedItems.PagedItemsHelper.invokeOnEqualCounts(this, previousCount, newCount)
    }

    /**
     * The unread count becomes 0 when a conversation is marked read and 1 when it is marked
     * unread. Ids that are not found are skipped.
     */
    fun updateReadState(itemIdsToUpdateList: List<Int>, read: Boolean) {
        itemIdsToUpdateList.forEach {

            findConversation(it)?.apply {
                isRead = read
                unreadMessagesCount = if (read) {
                    0
                } else {
                    1
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Puts a row at the top of the conversations. Any equal row is removed first, then the
     * empty-state row goes, and the item is inserted before the first conversation, or appended if
     * none exist. Example: [header, c1, c2] with c2 gives [header, c2, c1] and onInserted(1).
     */
    fun insertItem(newItem: Paginated, onInserted: ((position: Int) -> Unit)?) {

        val oldPosition = itemList.indexOf(newItem)

        if (oldPosition > -1 && itemList.remove(newItem)) {
            notifyItemRemoved(oldPosition)
        }

        val indexOfEmpty = itemList.indexOfFirst {

            it is InboxFilterItem.SubtitledFilterItem
        }

        // indexOfFirst returns -1 when nothing matches, and this range excludes it.
        if (indexOfEmpty in 0..itemList.lastIndex) {
            itemList.removeAt(indexOfEmpty)
            notifyItemRemoved(indexOfEmpty)
        }

        val indexOfFirst = itemList.indexOfFirst {
            it is InboxResponse.Conversation
        }

        if (indexOfFirst in 0..itemList.lastIndex) {
            itemList.add(indexOfFirst, newItem)
            notifyItemInserted(indexOfFirst)
            onInserted?.invoke(indexOfFirst)
        } else {
            // No conversation remains, so the item goes after every other row, footers included.
            itemList.add(newItem)
            notifyItemInserted(itemList.lastIndex)
            onInserted?.invoke(itemList.lastIndex)
        }
    }

    override val onLoadMore: () -> Unit get() {
        return onRunPagination
    }

    override val items get() = itemList

    override fun getItemCount() = itemList.size

    /**
     * Only conversations have an id; other rows report NO_ID.
     */
    override fun getItemId(position: Int): Long {
        val item = itemList[position]

        return if (item is InboxResponse.Conversation) {
            item.id.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }

    /**
     * These codes must match onCreateViewHolder: header 0, conversation 1, empty-state 2, error
     * footer -2. Any other row gets -1, which builds a loading footer holder.
     */
    override fun getItemViewType(position: Int): Int {

        return when (val item = itemList[position]) {

            is InboxFilterItem.EmptyFilterItem -> INBOX_HOME_HEADER
            is InboxResponse.Conversation -> 1
            is InboxFilterItem.SubtitledFilterItem -> 2
            is Paginated.Error -> -2
            else -> -1
        }
    }

    override fun showLoadingFooter() = PagedItems.PagedItemsHelper.addLoadingFooter(this)

    override fun showErrorFooter() = PagedItems.PagedItemsHelper.addErrorFooter(this)

    override fun hideErrorFooter() = PagedItems.PagedItemsHelper.removeErrorFooter(this)

    override fun hideLoadingFooter() = PagedItems.PagedItemsHelper.removeLoadingFooter(this)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Holder and item are checked separately; if a row's class does not match its holder, nothing
     * is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = itemList[position]

        when (holder) {

            is InboxHomeViewHolder -> holder.updateActionState()
            is ConversationViewHolder -> {

                onPageLoaded(itemList.lastIndex, position)

                if (item is InboxResponse.Conversation) {
                    holder.bind(item, onConversationClick, onConversationLongClick)
                }
            }

            is BasicInfoViewHolder -> {
                if (item is InboxFilterItem.SubtitledFilterItem) {
                    holder.bindInfo(item.title, item.subtitle, item.icon)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            // Every header holder shares the one headerDisposables container.
            INBOX_HOME_HEADER -> InboxHomeViewHolder(
                inboxHomeHeader, onNewMessageClick,
                ItemInboxHomeHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), headerDisposables
            )
            1 -> ConversationViewHolder(
                inboxHomeHeader, InboxItemView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            )
            2 -> BasicInfoViewHolder(ItemBasicInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            -2 -> ErrorFooterViewHolder.create(
                parent,
                onRetry
            )
            else -> LoadingFooterViewHolder.create(parent)
        }
    }

    /**
     * Empties the whole list, header and footers included, not only the loading footer.
     */
    fun hideLoadingFooterAndClear() {
        itemList.clear()
        notifyDataSetChanged()
    }

    /**
     * Items that are not Paginated are discarded. setItems filters to Searchable first, so a raw
     * page list passes through both filters.
     */
    override fun <T : Searchable> replaceItems(newItemList: List<T>) {
        itemList.clear()
        itemList.addAll(newItemList.filterIsInstance<Paginated>())
        notifyDataSetChanged()
    }
}
