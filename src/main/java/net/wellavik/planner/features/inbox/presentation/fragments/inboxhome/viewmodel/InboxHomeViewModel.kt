/*
 * Declares the inbox home view model by joining the screen state, search, Rx subscription handling
 * and connection-error retry into one contract. It redeclares `pendingCountSubject`,
 * `folderChangeSubject` and `selectedCategory` from `InboxHomeState` with the same types, so one
 * property in an implementation satisfies both. Rendering flows through the `LiveData` members.
 * Counts, folder choice and the editing flag flow through BehaviorSubjects that replay their
 * latest value.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import androidx.lifecycle.LiveData
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.fragments.searcher.viewmodel.SearchViewModel
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface InboxHomeViewModel : InboxHomeState, SearchViewModel, RxSubscriptionManager, ConnectionErrorView2 {

    val isSelectionMode: Boolean

    fun showLoading()
    fun hideLoading()
    fun setRefreshing(isRefreshing: Boolean)

    val hasConversations: Boolean
    fun showConversations(conversations: List<InboxResponse.Conversation>)

    fun showError(errorRes: Int, message: String)
    /**
     * The defaults live here. Kotlin forbids an overriding function from declaring its own
     * defaults, so every implementation inherits these.
     */
    fun getConversations(showEmptyAction: Boolean = true, message: String? = null)

    fun openConversation(conversation: InboxResponse.Conversation)

    fun selectCategory(category: InboxResponse.Category?)
    fun updateCategory(category: InboxResponse.Category)
    /**
     * Calling `refreshInbox()` picks this overload, since the other one always needs its `refresh`
     * argument.
     */
    fun refreshInbox()
    fun refreshFolders()
    override fun onRetry()
    val viewStateLiveData: LiveData<ViewState>
    override val pendingCountSubject: BehaviorSubject<Int>
    /**
     * Same type as in `InboxHomeState`, so a single implementing property serves both.
     */
    override val folderChangeSubject: BehaviorSubject<FolderChangeEvent>
    override val selectedCategory: InboxResponse.Category
    fun showConnectionErrorView()
    val folders: List<InboxResponse.Folder>
    val headerTitle: String
    fun dismissDialog()
    fun clearSelection()
    val pendingCount: Int
    fun markAllRead()

    // The members the inbox home screen uses: the state it observes, the selection (edit) mode and
    // the actions on the selected conversations, the folder and category shown and the paging.
    val state: LiveData<ViewState>
    /**
     * Like the other subjects, it replays its latest value to each new subscriber.
     */
    val folderSelected: BehaviorSubject<FolderChangeEvent>
    val editingSubject: BehaviorSubject<Boolean>
    val totalCountSubject: BehaviorSubject<Int>
    val numSelectedConversations: Int
    val searchQuery: String
    /** The first page again when [refresh], else the next page; [query] is kept as the search shown. */
    fun refreshInbox(refresh: Boolean, query: String? = null)
    fun toggleSelection(editing: Boolean)
    fun hasSelectedConversations(): Boolean
    fun hasUnreadSelected(): Boolean
    fun markAllUnread()
    fun selectAll()
    fun archiveSelected()
    fun removeSelected()
    fun changeFolder(id: Int, title: String)
    fun clearCategory()
    fun clearSearch()
}
