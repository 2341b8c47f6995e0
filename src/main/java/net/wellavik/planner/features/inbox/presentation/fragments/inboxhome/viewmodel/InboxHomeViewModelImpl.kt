package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateContract
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxAction
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

/**
 * The inbox's conversations, a page at a time, of the folder chosen (and, in the inbox folder, of
 * the category chosen: folder and category ids are scopes of the same list). loadingSubject carries
 * the selection mode, in which conversations are selected for an action instead of opened.
 */
class InboxHomeViewModelImpl(
    private val getInboxUseCase: GetInboxUseCase,
    private val changeReadStateUC: ChangeReadStateContract,
) : ViewModel(), InboxHomeViewModel, ConversationsCounter, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    companion object {
        const val PAGE_SIZE = 20
    }

    override val viewStateLiveData = MutableLiveData<ViewState>()
    override val searchResults = MutableLiveData<List<Searchable>>(emptyList())
    override val pendingCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    override val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val folderChangeSubject: BehaviorSubject<FolderChangeEvent> = BehaviorSubject.create()
    override val totalCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    override var categories: List<InboxResponse.Category> = emptyList()
    override var folders: List<InboxResponse.Folder> = emptyList()
    override var selectedCategory = InboxResponse.Category(InboxResponse.Category.ALL_ID, "")
    override var hasFriendsVisible = false
    private val conversations = mutableListOf<InboxResponse.Conversation>()
    private var page = 0
    private var isRefreshing = false

    private val folder get() = folderChangeSubject.value?.folder
    private val scope
        get() = (folder?.id ?: InboxResponse.Folder.INBOX).let { folderId ->
            if (folderId == InboxResponse.Folder.INBOX && selectedCategory.id != InboxResponse.Category.ALL_ID) selectedCategory.id else folderId
        }

    override val isEmptyState get() = conversations.isEmpty()
    override val isSelectionMode get() = loadingSubject.value == true
    override val hasConversations get() = conversations.isNotEmpty()
    override val headerTitle get() = folder?.title.orEmpty()
    override val pendingCount get() = pendingCountSubject.value ?: 0

    /** The first page again. */
    override fun refreshInbox() {
        isRefreshing = true
        load(1, true)
    }

    /** The next page, while there is one; an empty page is posted only with showEmptyAction. */
    override fun getConversations(showEmptyAction: Boolean, message: String?) {
        if (conversations.size < (totalCountSubject.value ?: 0)) load(page + 1, showEmptyAction)
    }

    private fun load(page: Int, postEmpty: Boolean) {
        showLoading()
        getInboxUseCase(PAGE_SIZE, scope.toString(), page, InboxResponse::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> onPage(page, result.value, postEmpty)
                    is Failure -> viewStateLiveData.value = ViewState.Error(result.error)
                }
                isRefreshing = false
            }, { viewStateLiveData.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(disposables)
    }

    private fun onPage(page: Int, inbox: InboxResponse, postEmpty: Boolean) {
        this.page = page
        if (page == 1) conversations.clear()
        conversations += inbox.conversations
        categories = inbox.categories
        folders = inbox.folders
        hasFriendsVisible = inbox.hasFriends
        if (folder == null) inbox.folders.firstOrNull { it.id == InboxResponse.Folder.INBOX }?.let { folderChangeSubject.onNext(FolderChangeEvent(it)) }
        pendingCountSubject.onNext(inbox.pendingMessages)
        totalCountSubject.onNext(inbox.conversationsCount)
        if (inbox.conversations.isNotEmpty() || postEmpty) viewStateLiveData.value = ViewState.Content(InboxAction.LoadedInbox(inbox))
        else hideLoading()
    }

    override fun setLoading(value: Boolean) = loadingSubject.onNext(value)

    override fun showLoading() {
        viewStateLiveData.value = ViewState.Loading
    }

    override fun hideLoading() {
        viewStateLiveData.value = ViewState.Waiting().takeIf { isRefreshing } ?: ViewState.Content(null)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        this.isRefreshing = isRefreshing
    }

    /** The conversations are selected. */
    override fun showConversations(conversations: List<InboxResponse.Conversation>) =
        conversations.forEach { it.isSelected = true }

    override fun clearSelection() = conversations.forEach { it.isSelected = false }

    override fun showError(errorRes: Int, message: String) {
        viewStateLiveData.value = ViewState.Error(ErrorResponse.ClientError(Throwable(message)))
    }

    override fun showConnectionErrorView() {
        viewStateLiveData.value = ViewState.Error(ErrorResponse.NoInternet())
    }

    override fun openConversation(conversation: InboxResponse.Conversation) = markRead(listOf(conversation))

    /** The selected conversations (all loaded ones when none is selected) are marked read. */
    override fun markAllRead() {
        val chosen = conversations.filter { it.isSelected }.ifEmpty { conversations }
        val unread = chosen.filter { !it.read }
        if (unread.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoConversationsError(chosen.size))
        else markRead(unread)
    }

    private fun markRead(chosen: List<InboxResponse.Conversation>) {
        changeReadStateUC(chosen.map { ChangeConversationStateInput(it.id, it.folderId) }, InboxStateResponse::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> {
                        chosen.forEach { it.read = true; it.unreadMessagesCount = 0 }
                        result.value.pendingMessages?.let(pendingCountSubject::onNext)
                        viewStateLiveData.value = ViewState.Content(InboxAction.MarkReadIds(chosen.map { it.id }, result.value.pendingMessages))
                    }
                    is Failure -> viewStateLiveData.value = ViewState.Error(result.error)
                }
            }, { viewStateLiveData.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(disposables)
    }

    /** Another category of the inbox folder: its first page. */
    override fun selectCategory(category: InboxResponse.Category) = setCategory(category)

    override fun setCategory(category: InboxResponse.Category) {
        updateCategory(category)
        folder?.let { folderChangeSubject.onNext(FolderChangeEvent(it, true, category.id)) }
        refreshInbox()
    }

    override fun updateCategory(category: InboxResponse.Category) {
        selectedCategory = category
    }

    /** The folder is announced again, so that the views showing it refresh. */
    override fun refreshFolders() {
        folderChangeSubject.value?.let(folderChangeSubject::onNext)
    }

    override fun onRetry() = refreshInbox()

    /** Leaves the selection mode. */
    override fun dismissDialog() = setLoading(false)

    /** The loaded conversations whose contact's name holds [query]. */
    override fun search(query: String) {
        searchResults.value = conversations.filter { query.isNotBlank() && it.title.contains(query.trim(), true) }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
