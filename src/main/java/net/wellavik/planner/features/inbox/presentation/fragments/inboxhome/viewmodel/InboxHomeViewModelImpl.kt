/*
 * Pages of conversations come from GetInboxUseCase on the I/O scheduler and reach one mutable list
 * on the main scheduler, and every selection action later reads that list. Each page also replaces
 * the categories, folders, unread count and total count. The folder on folderChangeSubject and
 * selectedCategory together give the scope sent with every request, so both must be set before a
 * refresh for it to load the right list. Actions on the selection go through postAction, which
 * posts Waiting and then an InboxAction, an error, or nothing when the action reloads the list
 * instead.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.pagination.Paginator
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
 * the category chosen: folder and category ids are scopes of the same list). loadingSubject (also
 * editingSubject) carries the selection mode, in which conversations are selected for an action
 * instead of opened. As a
 * [Paginator], currentPage counts the pages delivered: a load while it is 0 is a refresh.
 */
class InboxHomeViewModelImpl(
    private val getInboxUseCase: GetInboxUseCase,
    private val changeReadStateUC: ChangeReadStateContract,
    private val changeArchiveStateUC: ChangeArchiveStateContract,
    private val deleteConversationUC: DeleteConversationUseCase,
    private val repository: ConversationRepository,
) : ViewModel(), InboxHomeViewModel, ConversationsCounter, Paginator, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    companion object {
        const val PAGE_SIZE = 20
    }

    /**
     * Every screen state goes through this one LiveData; state exposes the same object as a
     * read-only LiveData.
     */
    override val viewStateLiveData = MutableLiveData<ViewState>()
    override val state: LiveData<ViewState> get() = viewStateLiveData
    /**
     * Starts empty; search fills it only from the pages already loaded.
     */
    override val searchResults = MutableLiveData<List<Searchable>>(emptyList())
    /**
     * Holds the unread total from the latest page or read-state change, and 0 until the first
     * answer.
     */
    override val pendingCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * Starts false, so the screen opens outside the selection mode; isSelectionMode reads its
     * latest value.
     */
    override val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val editingSubject: BehaviorSubject<Boolean> get() = loadingSubject
    /**
     * Created without a value, so folder stays null until the first page announces the inbox
     * folder or changeFolder sets one; new subscribers get the latest event.
     */
    override val folderChangeSubject: BehaviorSubject<FolderChangeEvent> = BehaviorSubject.create()
    override val folderSelected: BehaviorSubject<FolderChangeEvent> get() = folderChangeSubject
    /**
     * Total conversations in the scope; while it is 0 getConversations loads nothing, so the first
     * page must come from refreshInbox.
     */
    override val totalCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    /**
     * Replaced by each page; changeFolder looks ids up in these lists and falls back to new
     * entries when they are not loaded yet.
     */
    override var categories: List<InboxResponse.Category> = emptyList()
    override var folders: List<InboxResponse.Folder> = emptyList()
    /**
     * All categories by default, with an empty name; scope ignores it outside the inbox folder.
     */
    override var selectedCategory = InboxResponse.Category(InboxResponse.Category.ALL_ID, "")
    override var hasFriendsVisible = false
    override var searchQuery = ""
    /**
     * Every loaded page in order; the selection lives in each item's isSelected flag, so selection
     * and read changes alter these objects in place.
     */
    private val conversations = mutableListOf<InboxResponse.Conversation>()
    /**
     * True from a refresh until its answer is handled; while it holds, hideLoading posts Waiting
     * instead of Content(null).
     */
    private var isRefreshing = false
    /**
     * The latest page request, kept so that a refresh can cancel it before its answer lands.
     */
    private var loadJob: Disposable? = null

    /**
     * Reset to 0 by a refresh and raised only by onLoaded on success, so a failed page is asked
     * for again on the next call.
     */
    override var currentPage = 0
    /**
     * Set once the list holds the whole total; the non-refresh branch of refreshInbox then stops
     * loading.
     */
    override var isExhausted = false
    override val isLoading get() = loading
    /**
     * Set at the start of load and cleared only in onLoaded, so getConversations and the
     * non-refresh branch won't start a second request while one runs.
     */
    private var loading = false
    /**
     * Ceiling division: a total of 41 gives (41 + 19) / 20 = 3 pages, 40 gives 2, and 0 gives 0.
     */
    override val lastPage get() = ((totalCountSubject.value ?: 0) + PAGE_SIZE - 1) / PAGE_SIZE

    /**
     * Null until a folder is announced.
     */
    private val folder get() = folderChangeSubject.value?.folder
    /**
     * The id sent as scope is the chosen category's id when the inbox folder (or no folder yet) is
     * shown with a category other than all, and the folder's id otherwise.
     */
    private val scope
        get() = (folder?.id ?: InboxResponse.Folder.INBOX).let { folderId ->
            if (folderId == InboxResponse.Folder.INBOX && selectedCategory.id != InboxResponse.Category.ALL_ID) selectedCategory.id else folderId
        }
    /**
     * Recomputed on each read from the flags, so it always follows the current list.
     */
    private val selected get() = conversations.filter { it.isSelected }

    override val isEmptyState get() = conversations.isEmpty()
    override val isSelectionMode get() = loadingSubject.value == true
    override val hasConversations get() = conversations.isNotEmpty()
    override val headerTitle get() = folder?.title.orEmpty()
    override val pendingCount get() = pendingCountSubject.value ?: 0
    override val numSelectedConversations get() = selected.size

    /** The first page again; a load still running is dropped. */
    override fun refreshInbox() = refreshInbox(true)

    /**
     * With refresh, paging restarts at page 1; without it, the next page loads unless one is
     * loading or all are in. A non-null query replaces searchQuery first; null keeps it.
     */
    override fun refreshInbox(refresh: Boolean, query: String?) {
        query?.let { searchQuery = it }
        if (refresh) {
            // After disposal the old answer never reaches onPage, so it can't clear or append to
            // the new list; its onLoaded never runs either, which is why the counters are reset
            // here.
            loadJob?.dispose()
            currentPage = 0
            isExhausted = false
            // Held until onLoaded, so any hideLoading during this refresh posts Waiting rather
            // than Content(null).
            isRefreshing = true
            load(1, true)
        } else if (!isLoading && !isExhausted) load(currentPage + 1, true)
    }

    /** The next page, while there is one; an empty page is posted only with showEmptyAction. */
    override fun getConversations(showEmptyAction: Boolean, message: String?) {
        // Guarded by the server total rather than isExhausted: with 20 of 41 loaded, page 2 is
        // requested; with 41 of 41, nothing is; before any page the total is 0, so nothing loads.
        if (!isLoading && conversations.size < (totalCountSubject.value ?: 0)) load(currentPage + 1, showEmptyAction)
    }

    /** The page's state is posted while isLoading still holds, so that its observers see which page it is. */
    private fun load(page: Int, postEmpty: Boolean) {
        // Set before the request, so a call arriving meanwhile is turned away by the isLoading
        // guards.
        loading = true
        // Only the first page shows the full loading state; later pages post nothing until they
        // arrive.
        if (page == 1) showLoading()
        // The scope is read now, so a folder or category change made after this call affects only
        // the next request. The job is kept both in loadJob, so a refresh can cancel it, and in
        // disposables, so onCleared can.
        loadJob = getInboxUseCase(PAGE_SIZE, scope.toString(), page, InboxResponse::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> onPage(page, result.value, postEmpty)
                    is Failure -> viewStateLiveData.value = ViewState.Error(result.error)
                }
                // Runs after onPage so that isLoading still holds while the page is posted; a
                // Failure leaves currentPage as it was.
                onLoaded(page, result is Success)
            }, {
                viewStateLiveData.value = ViewState.Error(ErrorResponse.Unexpected(it))
                // A stream error is handled like a Failure: the error is posted and the same page
                // can be asked for again.
                onLoaded(page, false)
            })
            .addTo(disposables)
    }

    private fun onLoaded(page: Int, success: Boolean) {
        // Only success advances currentPage: page 3 failing leaves it at 2, so the next call asks
        // for page 3 again.
        if (success) currentPage = page
        loading = false
        isRefreshing = false
    }

    private fun onPage(page: Int, inbox: InboxResponse, postEmpty: Boolean) {
        // A first page replaces the list instead of adding to it; the old items stay visible until
        // the answer arrives.
        if (page == 1) conversations.clear()
        conversations += inbox.conversations
        categories = inbox.categories
        folders = inbox.folders
        hasFriendsVisible = inbox.hasFriends
        // On the very first page no folder is set yet, so the inbox folder from the answer is
        // announced; if the answer has none, folder stays null.
        if (folder == null) inbox.folders.firstOrNull { it.id == InboxResponse.Folder.INBOX }?.let { folderChangeSubject.onNext(FolderChangeEvent(it)) }
        pendingCountSubject.onNext(inbox.pendingMessages)
        totalCountSubject.onNext(inbox.conversationsCount)
        // Uses the list size after appending: 40 loaded of 41 keeps paging, while 41 of 41 stops
        // it.
        isExhausted = conversations.size >= inbox.conversationsCount
        // An empty page without postEmpty posts no LoadedInbox and only ends the loading state.
        if (inbox.conversations.isNotEmpty() || postEmpty) viewStateLiveData.value = ViewState.Content(InboxAction.LoadedInbox(inbox))
        else hideLoading()
    }

    /** The screen shows loading (while its search is open) until it is told otherwise. */
    override fun setLoading(value: Boolean) {
        // False goes through hideLoading, so during a refresh Waiting stays posted.
        if (value) viewStateLiveData.value = ViewState.Waiting() else hideLoading()
    }

    override fun showLoading() {
        viewStateLiveData.value = ViewState.Loading
    }

    override fun hideLoading() {
        // A refresh still running keeps the screen waiting; otherwise Content with no action ends
        // the loading state.
        viewStateLiveData.value = ViewState.Waiting().takeIf { isRefreshing } ?: ViewState.Content(null)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // Lets the screen mark a refresh of its own, which changes what hideLoading posts;
        // onLoaded clears the flag after the next answer.
        this.isRefreshing = isRefreshing
    }

    /** Enters or leaves the selection mode; leaving it clears the selection. */
    override fun toggleSelection(editing: Boolean) {
        // The selection is cleared before the mode changes, so observers of the subject already
        // see no selection.
        if (!editing) clearSelection()
        loadingSubject.onNext(editing)
    }

    /** The conversations are selected. */
    override fun showConversations(conversations: List<InboxResponse.Conversation>) =
        conversations.forEach { it.isSelected = true }

    /**
     * Clears the flag on every loaded conversation, including those not on screen.
     */
    override fun clearSelection() = conversations.forEach { it.isSelected = false }

    override fun hasSelectedConversations() = selected.isNotEmpty()

    /**
     * False when nothing is selected.
     */
    override fun hasUnreadSelected() = selected.any { !it.read }

    override fun showError(errorRes: Int, message: String) {
        // The message is wrapped in a Throwable inside a ClientError.
        viewStateLiveData.value = ViewState.Error(ErrorResponse.ClientError(Throwable(message)))
    }

    override fun showConnectionErrorView() {
        viewStateLiveData.value = ViewState.Error(ErrorResponse.NoInternet())
    }

    /**
     * Opening goes through markRead, so Waiting is posted and the read flag changes only after the
     * server accepts.
     */
    override fun openConversation(conversation: InboxResponse.Conversation) = markRead(listOf(conversation))

    /** The selected conversations (all loaded ones when none is selected) are marked read. */
    override fun markAllRead() {
        // No selection means every loaded conversation, not the server's whole folder.
        val chosen = selected.ifEmpty { conversations }
        val unread = chosen.filter { !it.read }
        // The error carries chosen.size: with nothing selected and 20 loaded conversations all
        // read, it is NoConversationsError(20).
        if (unread.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoConversationsError(chosen.size))
        else markRead(unread)
    }

    /**
     * Sends each id with its folder id; only on success are the items marked read with 0 unread
     * messages and the new unread total posted.
     */
    private fun markRead(chosen: List<InboxResponse.Conversation>) {
        changeReadStateUC(chosen.map { ChangeConversationStateInput(it.id, it.folderId) }, InboxStateResponse::class)
            .postAction { value ->
                chosen.forEach { it.read = true; it.unreadMessagesCount = 0 }
                // A null total leaves the count as it was.
                value.pendingMessages?.let(pendingCountSubject::onNext)
                InboxAction.MarkReadIds(chosen.map { it.id }, value.pendingMessages)
            }
    }

    /** The selected conversations (all loaded ones when none is selected) that are read become unread. */
    override fun markAllUnread() {
        // Chooses conversations as markAllRead does, but only items already read are sent, through
        // the repository rather than a use case.
        val chosen = selected.ifEmpty { conversations }
        val read = chosen.filter { it.read }
        if (read.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoConversationsError(chosen.size))
        else repository.changeReadStatus(read.map { ConversationStateInput(it.id, it.folderId) }, false).postAction { value ->
            read.forEach { it.read = false }
            value.pendingMessages?.let(pendingCountSubject::onNext)
            InboxAction.MoveIds(read.map { it.id }, value.pendingMessages)
        }
    }

    /** The selected conversations of the archive move back to the inbox: the list is loaded again. */
    override fun selectAll() {
        // Needs a real selection: unlike the read actions, it doesn't fall back to all loaded
        // conversations.
        val chosen = selected
        if (chosen.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoFolderError(0))
        else repository.updateConversationStates(chosen.map { ConversationStateInput(it.id, it.folderId) }, false).postAction {
            // The whole list is fetched again rather than edited locally; returning null makes
            // postAction post nothing, leaving the states that refreshInbox posts.
            refreshInbox()
            null
        }
    }

    override fun archiveSelected() {
        val chosen = selected
        if (chosen.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoFolderError(0))
        else changeArchiveStateUC(chosen.map { ChangeConversationStateInput(it.id, it.folderId) }).postAction {
            // Archived items leave the loaded list only once the server accepts.
            conversations.removeAll(chosen)
            InboxAction.StarIds(chosen.map { it.id })
        }
    }

    /** Each selected conversation is deleted; they then leave the list. */
    override fun removeSelected() {
        val chosen = selected
        // The count is 0 because nothing was selected.
        if (chosen.isEmpty()) viewStateLiveData.value = ViewState.Error(InboxError.NoConversationsError(0))
        else Single.concat(chosen.map { deleteConversationUC(ChangeConversationStateInput(it.id, it.folderId)) })
            .toList()
            .map { results -> results.firstOrNull { it is Failure } ?: Success(true) }
            .postAction {
                // Deletes run one after another and the first Failure, if any, becomes the result;
                // this step runs only when all succeed, so any failure leaves every chosen item in
                // the list.
                conversations.removeAll(chosen)
                InboxAction.SelectIds(chosen.map { it.id })
            }
    }

    /**
     * Posts Waiting, then the action [onSuccess] makes of the answer (nothing when it gives null, as
     * when it loads the list again), or the error.
     */
    private fun <T, E> Single<out Result<T, E>>.postAction(onSuccess: (T) -> InboxAction?) {
        // Posted before subscribing, so the screen waits at once; when onSuccess gives null,
        // Waiting stays until another state is posted.
        viewStateLiveData.value = ViewState.Waiting()
        // Both callbacks run on the main scheduler, so onSuccess may change the list and post
        // directly.
        subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                when (result) {
                    is Success -> onSuccess(result.value)?.let { viewStateLiveData.value = ViewState.Content(it) }
                    is Failure -> viewStateLiveData.value = ViewState.Error(result.error)
                }
            }, { viewStateLiveData.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(disposables)
    }

    /**
     * The inbox folder with the category [id], or the folder [id] when it is one: the screen was
     * asked for it from outside (a link or the main screen).
     */
    override fun changeFolder(id: Int, title: String) {
        // Only these three ids count as folders; any other id is taken as a category of the inbox
        // folder.
        val isFolder = id in listOf(InboxResponse.Folder.SENT, InboxResponse.Folder.UNREAD, InboxResponse.Folder.ARCHIVED)
        val category = if (isFolder) InboxResponse.Category.ALL_ID else id
        // Before the categories load, an unknown id gets a placeholder category with an empty
        // name.
        selectedCategory = categories.firstOrNull { it.id == category } ?: InboxResponse.Category(category, "")
        // For a folder, the loaded one is used if present, else a new one with the given title;
        // for a category, a new inbox folder with that title is always made. For example, ARCHIVED
        // before any load gives Folder(ARCHIVED, title).
        val folder = folders.firstOrNull { it.id == id }.takeIf { isFolder } ?: InboxResponse.Folder(if (isFolder) id else InboxResponse.Folder.INBOX, title)
        // Announced before the refresh, so scope already reads the new folder and category when
        // the first page is requested.
        folderChangeSubject.onNext(FolderChangeEvent(folder, true, category))
        refreshInbox()
    }

    /** Another category of the inbox folder (all of them when null); the caller loads it. */
    override fun selectCategory(category: InboxResponse.Category?) {
        updateCategory(category ?: InboxResponse.Category(InboxResponse.Category.ALL_ID, ""))
        // With no folder yet nothing is announced, but the next load still uses the new category,
        // since scope treats no folder as the inbox.
        folder?.let { folderChangeSubject.onNext(FolderChangeEvent(it, true, selectedCategory.id)) }
    }

    /** Another category of the inbox folder: its first page. */
    override fun setCategory(category: InboxResponse.Category) {
        selectCategory(category)
        refreshInbox()
    }

    override fun updateCategory(category: InboxResponse.Category) {
        selectedCategory = category
    }

    override fun clearCategory() = updateCategory(InboxResponse.Category(InboxResponse.Category.ALL_ID, ""))

    override fun clearSearch() {
        searchQuery = ""
    }

    /** The folder is announced again, so that the views showing it refresh. */
    override fun refreshFolders() {
        // Re-emits the same event; nothing happens if no folder was ever set.
        folderChangeSubject.value?.let(folderChangeSubject::onNext)
    }

    override fun onRetry() = refreshInbox()

    /** Leaves the selection mode. */
    override fun dismissDialog() = toggleSelection(false)

    /** The loaded conversations whose contact's name holds [query]. */
    override fun search(query: String) {
        searchQuery = query
        // Blank queries give no results; the query is trimmed and matched case-insensitively, so "
        // team " matches the title "Planning Team", while searchQuery keeps the untrimmed text.
        searchResults.value = conversations.filter { query.isNotBlank() && it.title.contains(query.trim(), true) }
    }

    override fun onCleared() {
        // Pending requests are dropped so that their callbacks don't post to the LiveData after
        // the model is gone.
        disposables.clear()
        super.onCleared()
    }
}
