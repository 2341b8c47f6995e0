/*
 * Shows the inbox conversation list in a RecyclerView, driven by an injected InboxHomeViewModel,
 * with a collapsing toolbar, a folder selector, a search overlay, an edit mode for selecting
 * conversations and a pop-up menu of bulk actions. onViewCreated builds the views, subscribes to
 * the view model's Rx subjects and LiveData state, and then asks for a refresh. Content states
 * that carry an InboxAction go through handleState to handlers that change the adapter and show
 * snackbars, while Error states go to dispatchError. Edit mode lives in viewModel.editingSubject,
 * and every change to it re-renders the toolbar, select-all label, options menu and list margins
 * through handleEditModeChanges. Pagination and retry requests from the adapter go to the search
 * fragment's view model and adapter while the search is visible, and to this fragment's own
 * otherwise.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core_navigation.navigation_structure.interfaces.ModalScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController as PlannerDeepNavigation
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialog
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.onViewReady
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setOffset
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.showSnackbar
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleIf
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.pagination.PagedItems
import net.wellavik.libraries.base.interfaces.pagination.Paginated
import net.wellavik.libraries.base.interfaces.pagination.Paginator
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.FragmentInboxHomeBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter.InboxFilterItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter.InboxHomeAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.SendMessageToFriendDialog
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxAction
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.ConversationsCounter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeViewModel
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenToolbarHost
import net.wellavik.planner.ui.fragments.searcher.SearchFragment
import net.wellavik.planner.ui.fragments.selectors.model.FolderSelectorItem
import net.wellavik.planner.ui.fragments.selectors.views.SelectorBottomSheet
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import net.wellavik.planner.ui.views.popupmenu.model.PopUpMenuItem
import org.koin.android.ext.android.inject

/**
 * Serves at once as a navigation entry, a modal screen, a deep-screen lifecycle listener, an inbox
 * listener and a full-screen toolbar host, so callers reach it through several interfaces.
 */
class InboxHomeFragment : Fragment(), NavigationEntry, ModalScreen,
    DeepNavigationController.DeepScreenLifecycle, InboxHomeListener, FullScreenToolbarHost {

    /**
     * Holds the last search opened by showSearch. The pagination and retry callbacks read it, but
     * they only act on it while its isVisible is true, so it can stay set after the search is
     * dismissed.
     */
    private var searchFragment: SearchFragment? = null
    /**
     * Called with true by create and onScreenShown, and with false by onScreenHidden.
     */
    private var onScreenVisibilityChange: ((Boolean) -> Unit)? = null
    /**
     * Receives the view model's current search query after each refresh load has been put into the
     * list.
     */
    private var onTitleChange: ((String) -> Unit)? = null
    /**
     * Called by notifyConversationSelected with the clicked conversation's message count, unless
     * the URL contains the archived pattern.
     */
    private var decreaseNumMessagesHomeTab: ((messagesNumberSelected: Int) -> Unit)? = null

    override var isBackNavigationBlocked: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView. Most uses go through binding?, so Rx
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentInboxHomeBinding? = null
    private var initialTitle: String? = null
    /**
     * Set by create, where null becomes 0, and by selectFolder. When it is non-null, onViewCreated
     * turns it into a category selection.
     */
    private var initialFolderId: Int? = null
    override val navigationEnabled: Boolean = true
    /**
     * Reads through binding, so it is null once the view has been destroyed.
     */
    override val appBarLayout: AppBarLayout?
        get() = binding?.appBarLayout
    /**
     * The view model, navigation controller and event tracker are injected lazily by Koin, on
     * first use.
     */
    private val viewModel: InboxHomeViewModel by inject()
    private val plannerDeepNavigation: PlannerDeepNavigation by inject()
    private val eventBus: EventTracker by inject()

    /**
     * Gives the host interfaces the fragment's lifecycle-bound scope, so their coroutines are
     * cancelled when the fragment is destroyed.
     */
    override val coroutineScope: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * The layout is inflated without attaching it to the container. The binding is stored before
     * the root is returned, so onViewCreated can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentInboxHomeBinding.inflate(inflater, container, false).also { binding = it }
            .root

    override fun onDestroyView() {
        (binding?.rvConversations?.adapter as? InboxHomeAdapter)?.headerDisposables?.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The pause is tracked after super.onPause so the fragment is already in its paused state
        // when it is recorded.
        trackPause()
    }

    override fun onResume() {
        super.onResume()
        // A resume is only tracked while a view exists, because trackResume needs the binding.
        binding?.let { trackResume(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setUpBinding()
        // Any fragment made through create reaches this block, because create turns a null folder
        // into 0. Folder 0 becomes Category(0, ""), which has the same id that addAllCategoryItem
        // gives the "All" entry. Folders 1, 8, 9 and 10 become a null category. In every case the
        // selected folder is then reset to folder 1 with the inbox title.
        initialFolderId?.let { id ->
            // Folders 1, 8, 9 and 10 are not categories of the inbox
            val category = when (id) {
                1 -> null
                8, 9, 10 -> null
                else -> InboxResponse.Category(id, "")
            }
            viewModel.selectCategory(category)
            viewModel.folderSelected.onNext(
                FolderChangeEvent(InboxResponse.Folder(1, getString(R.string.inbox_folder_inbox)), false),
            )
        }
        // The state observer is registered in setUpBinding before this first refresh is requested,
        // so the first result has somewhere to go.
        viewModel.refreshInbox()
    }

    private fun setUpViews() {
        binding?.apply {
            setupToolbar(toolbar)
            setupList(rvConversations)
            // The connection-error view gets the view model and this listener, so its own retry
            // handling can reach both.
            connectionError.setup(viewModel, this@InboxHomeFragment)
        }
    }

    private fun setUpBinding() {
        // These subscriptions go into viewModel.disposables, not a view-scoped container, so they
        // can outlive the view. That is why each callback goes through binding?.
        viewModel.editingSubject
            .subscribe { isEditing ->
                binding?.let {
                    handleEditModeChanges(it, isEditing)
                }
            }.addTo(viewModel.disposables)

        viewModel.totalCountSubject
            .subscribe {
                // The search action is shown only when the server reports at least one
                // conversation. handleEditModeChanges also hides it while editing.
                binding?.toolbar?.menu?.findItem(R.id.action_search)?.isVisible = it > 0
            }.addTo(viewModel.disposables)

        // Every new state first sets the loading spinner (shown for Loading or Waiting) and hides
        // the connection error. Only then is the state handled, so an old error never stays on
        // screen under new content.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.visibleIf(state == ViewState.Loading || state is ViewState.Waiting)
            binding?.connectionError?.hide()
            when (state) {
                is ViewState.Content -> {
                    (state.value as? InboxAction)?.let { handleState(it) }
                }

                is ViewState.Error -> {
                    // state.error is cast to Throwable without a check, so Error states must carry
                    // a Throwable.
                    dispatchError(state.error as Throwable)
                }
                else -> {}
            }
        }
        // Each inbox message event is consumed once through ifNotHandled. Errors use the error
        // snackbar colours, and other messages use the success style on the activity.
        eventBus.inboxMessageEvent().observe(viewLifecycleOwner) { event ->
            event.ifNotHandled { (isError, message) ->
                if (isError) {
                    showErrorSnackbar(message)
                } else {
                    showSnackbar(message, fromActivity = true)
                }
            }
        }
    }

    private fun setupList(list: RecyclerView) {
        // The layout is vertical and not reversed, so index 0, the filter header, sits at the top.
        list.layoutManager =
            LinearLayoutManager(
                list.context,
                RecyclerView.VERTICAL,
                false,
            )
        list.adapter = createAdapter()
    }

    /**
     * Connects the toolbar's navigation, its menu actions, the select-all control and the header.
     * It is called from setUpViews while binding is set.
     */
    fun setupToolbar(toolbar: MaterialToolbar) {
        configureToolbar(
            toolbar = toolbar,
            onNavigationClick = { plannerDeepNavigation.removeFragmentFromStackAndShowPrevious() },
            contentDescriptionRes = R.string.content_description_menu,
        )
        // Search and edit are ignored while a refresh is running, but they still return true, so
        // the click counts as handled and nothing else reacts to it.
        toolbar.setSafeMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.action_search -> {
                    if (!isRefreshing(viewModel)) showSearch()
                    true
                }
                R.id.action_edit -> {
                    // Edit mode is flipped to the opposite of its current value.
                    if (!isRefreshing(viewModel)) viewModel.toggleSelection(!isEditing())
                    true
                }
                else -> false
            }
        }
        // onViewReady waits until the binding's views are ready before the title overlay is
        // applied.
        binding?.let { binding ->
            binding.onViewReady { applyTitleOverlay(binding.titleOver) }
            binding.selectAll.setClickAction {
                if (isEditing()) {
                    // When everything is selected, a tap clears the selection. Otherwise only the
                    // conversations already loaded in the adapter are passed on, so with 20 of 45
                    // loaded, 20 are selected.
                    if (isAllSelected()) {
                        viewModel.clearSelection()
                    } else {
                        val adapter = binding.rvConversations.adapter as? PagedItems
                        val conversations =
                            adapter?.items?.filterIsInstance<InboxResponse.Conversation>()
                        viewModel.showConversations(conversations ?: emptyList())
                    }
                    setSelectAllText(binding.selectAll)
                    setToolbarTitle(
                        toolbar.resources.getQuantityString(
                            R.plurals.inbox_selected_conversations,
                            viewModel.numSelectedConversations,
                            viewModel.numSelectedConversations,
                        ),
                    )
                    // A full rebind is needed because the selection change can touch every visible
                    // row's checkbox.
                    binding.rvConversations.adapter?.notifyDataSetChanged()
                }
                // This runs even outside edit mode. There, updateOptionsVisibility hides the menu
                // and restores the bottom margin.
                updateOptionsVisibility(binding.menuOptions, isEditing())
            }
        }
        setupHeader(toolbar)
    }

    /**
     * Coming back to this screen restores the bottom margin and expands the app bar without
     * animation. It then scrolls to the top and reloads, so the list starts fresh at its first
     * item.
     */
    override fun onNavigationChanged(
        shouldShowBack: Boolean,
        shouldShowReminders: Boolean,
    ) {
        super.onNavigationChanged(shouldShowBack, shouldShowReminders)
        updateBottomMargin(true)
        binding?.appBarLayout?.setExpanded(true, false)
        binding?.rvConversations?.scrollToPosition(0)
        viewModel.refreshInbox()
    }

    override fun onScreenShown() {
        super.onScreenShown()
        onScreenVisibilityChange?.invoke(true)
    }

    override fun onScreenHidden() {
        super.onScreenHidden()
        onScreenVisibilityChange?.invoke(false)
    }

    /**
     * Sends each action subtype to one handler. MarkReadIds marks rows read, MoveIds marks rows
     * unread, SelectIds reloads the inbox, and StarIds and DeleteIds remove rows, each with its
     * own snackbar text. Other subtypes are ignored.
     */
    private fun handleState(action: InboxAction) {
        when (action) {
            is InboxAction.LoadedInbox -> {
                handleConversationsLoaded(action)
            }

            is InboxAction.MarkReadIds -> {
                handleConversationsUpdated(action)
            }

            is InboxAction.MoveIds -> {
                handleConversationsRemoved(action)
            }

            is InboxAction.SelectIds -> {
                handleBulkDelete(action)
            }

            is InboxAction.StarIds -> {
                handleConversationsArchived(action)
            }

            is InboxAction.DeleteIds -> {
                handleMarkedAsRead(action)
            }

            is InboxAction.MessageSent -> {
                handleNewMessage(action)
            }
            else -> {}
        }
    }

    /**
     * The four InboxError kinds reopen the options menu and show a plural snackbar with their
     * count. A RequestError is handled one way during a refresh and another during a page load.
     * Anything else goes to the connection-error view.
     */
    private fun dispatchError(throwable: Throwable) {
        when (throwable) {
            is InboxError.NoCategoryError -> {
                binding?.menuOptions?.let { showOptions(it) }
                showErrorSnackbar(
                    resources.getQuantityString(
                        R.plurals.inbox_error_no_category,
                        throwable.numConversations,
                        throwable.numConversations,
                    ),
                )
            }

            is InboxError.NoSearchResultsError -> {
                binding?.menuOptions?.let { showOptions(it) }
                showErrorSnackbar(
                    resources.getQuantityString(
                        R.plurals.inbox_error_no_search_results,
                        throwable.numConversations,
                        throwable.numConversations,
                    ),
                )
            }

            is InboxError.NoFolderError -> {
                binding?.menuOptions?.let { showOptions(it) }
                showErrorSnackbar(
                    resources.getQuantityString(
                        R.plurals.inbox_error_no_folder,
                        throwable.numConversations,
                        throwable.numConversations,
                    ),
                )
            }

            is InboxError.NoConversationsError -> {
                binding?.menuOptions?.let { showOptions(it) }
                showErrorSnackbar(
                    resources.getQuantityString(
                        R.plurals.inbox_error_no_conversations,
                        throwable.numConversations,
                        throwable.numConversations,
                    ),
                )
            }

            is GetInboxUseCase.RequestError -> {
                // If a refresh fails, the connection-error view replaces the list. If a page load
                // fails, the loading row becomes an error row at the end, and the list scrolls
                // there so the retry control is visible.
                if (isRefreshing(viewModel)) {
                    binding?.connectionError?.showError(
                        false,
                        TrackingLogMessages().formatStatus(false, "InboxHomeFragment", ""),
                    )
                } else {
                    binding?.rvConversations?.let { list ->
                        (list.adapter as? PagedItems)?.let { adapter ->
                            adapter.removeLoadingItem()
                            adapter.showErrorItem()
                            list.scrollToPosition(adapter.items.lastIndex)
                        }
                    }
                }
            }

            else -> {
                // NoInternet sets isNetError to true, and the status text is formatted with the
                // opposite flag. Any other throwable is shown as a non-network error.
                val isNetError = throwable is ErrorResponse.NoInternet
                val statusMessage = TrackingLogMessages().formatStatus(!isNetError, "InboxHomeFragment", "")
                binding?.connectionError?.showError(isNetError, statusMessage)
            }
        }
    }

    /**
     * Uses the error colours and raises the snackbar by getSnackbarOffset so it sits above the
     * bottom navigation.
     */
    private fun showErrorSnackbar(error: String) {
        activity?.showSnackbar(error, R.color.snackbar_background, R.color.snackbar_error_text)
            ?.setOffset(getSnackbarOffset())
    }

    /**
     * Conversations whose contact name is null or empty are dropped. For example, a refresh that
     * returns three conversations, one without a name, gives the list [EmptyFilterItem,
     * conversation, conversation]. The empty-state item is added only when the server's own list
     * is empty, so a response whose conversations all lack names gives just [EmptyFilterItem].
     */
    private fun handleConversationsLoaded(data: InboxAction.LoadedInbox) {
        // The server's pending-message count goes on the event bus for every load, whether it is a
        // refresh or a page.
        eventBus.unreadCount().postValue(Event(data.inbox.pendingMessages))
        val inbox = ArrayList<Any>()
        inbox.addAll(data.inbox.conversations.filter { !it.contact.name.isNullOrEmpty() })
        if (isRefreshing(viewModel)) {
            // The folder has to be set before addAllCategoryItem runs, because that method only
            // adds the "All" category when folder 1 is selected.
            if (viewModel.folderSelected.value == null) {
                viewModel.folders
                    .firstOrNull { it.id == 1 }
                    ?.let {
                        viewModel.folderSelected.onNext(FolderChangeEvent(it))
                    }
            }
            addAllCategoryItem(data.inbox.categories)
            inbox.add(0, InboxFilterItem.EmptyFilterItem)
            if (data.inbox.conversations.isEmpty()) {
                inbox.add(createFolderFilterItem())
            }

            // The edit action needs at least one conversation from the server and a selected
            // folder whose id is not 8.
            binding?.toolbar?.menu?.findItem(R.id.action_edit)?.isVisible =
                data.inbox.conversations.isNotEmpty() &&
                viewModel.folderSelected.value?.folder?.id != 8
        }
        if (isRefreshing(viewModel)) {
            (binding?.rvConversations?.adapter as InboxHomeAdapter).setItems(inbox)
            onTitleChange?.invoke(viewModel.searchQuery)
        } else {
            (binding?.rvConversations?.adapter as InboxHomeAdapter).setItemsPlain(inbox)
            // After a page arrives, the select-all label is recomputed, because the new rows can
            // end an all-selected state.
            binding?.selectAll?.let { setSelectAllText(it) }
        }
    }

    /**
     * Marks the rows read and reports how many changed. A targetId, when present, is posted as the
     * new unread count.
     */
    private fun handleConversationsUpdated(action: InboxAction.MarkReadIds) {
        (binding?.rvConversations?.adapter as? InboxHomeAdapter)
            ?.updateReadState(action.idList, true)
        showSnackbar(
            resources.getQuantityString(
                R.plurals.inbox_conversations_updated,
                action.idList.size,
                action.idList.size,
            ),
        )
        action.targetId?.let { eventBus.unreadCount().postValue(Event(it)) }
    }

    /**
     * Marks the rows unread rather than removing them, and it posts targetId as the new unread
     * count in the same way.
     */
    private fun handleConversationsRemoved(action: InboxAction.MoveIds) {
        (binding?.rvConversations?.adapter as? InboxHomeAdapter)
            ?.updateReadState(action.idList, false)
        showSnackbar(
            resources.getQuantityString(
                R.plurals.inbox_conversations_removed,
                action.idList.size,
                action.idList.size,
            ),
        )
        action.targetId?.let { eventBus.unreadCount().postValue(Event(it)) }
    }

    /**
     * The adapter removes the rows. It gets a factory for the empty-state item if the list runs
     * out, and a callback that hides the loading indicator.
     */
    private fun handleConversationsArchived(action: InboxAction.StarIds) {
        (binding?.rvConversations?.adapter as? InboxHomeAdapter)?.removeConversations(
            action.idList,
            emptyView = { createFolderFilterItem() },
            decreaseMessageCount = { viewModel.hideLoading() },
        )
        showSnackbar(
            resources.getQuantityString(
                R.plurals.inbox_conversations_archived,
                action.idList.size,
                action.idList.size,
            ),
        )
    }

    /**
     * Reloads the whole inbox instead of editing the adapter, so the list and counts come from the
     * server again.
     */
    private fun handleBulkDelete(action: InboxAction.SelectIds) {
        viewModel.refreshInbox()
        showSnackbar(
            resources.getQuantityString(
                R.plurals.inbox_conversations_deleted,
                action.idList.size,
                action.idList.size,
            ),
        )
    }

    private fun handleMarkedAsRead(action: InboxAction.DeleteIds) {
        (binding?.rvConversations?.adapter as? InboxHomeAdapter)?.removeConversations(
            action.idList,
            emptyView = { createFolderFilterItem() },
            decreaseMessageCount = { viewModel.hideLoading() },
        )
        showSnackbar(
            resources.getQuantityString(
                R.plurals.inbox_conversations_marked_as_read,
                action.idList.size,
                action.idList.size,
            ),
        )
    }

    /**
     * An existing conversation is updated in place: it gets the new body and date, one more
     * message and one more unread, and is marked unread. An unknown conversation is built as a
     * VENDOR conversation whose contact name falls back to "?" and whose URL falls back to "". In
     * that case the search is cleared as well.
     */
    private fun handleNewMessage(action: InboxAction.MessageSent) {
        var conversation = (binding?.rvConversations?.adapter as? InboxHomeAdapter)
            ?.findConversation(action.message.conversationId)
        if (conversation != null) {
            conversation.body = action.message.body
            conversation.lastMessageDate = action.message.date
            conversation.messagesCount = conversation.messagesCount + 1
            conversation.unreadMessagesCount = conversation.unreadMessagesCount + 1
            conversation.isRead = false
        } else {
            conversation = InboxResponse.Conversation(
                action.message.conversationId,
                16,
                action.message.body,
                1,
                action.message.date,
                1,
                false,
                null,
                InboxResponse.Contact(
                    action.message.conversationId,
                    action.message.name ?: "?",
                    true,
                    action.message.avatar,
                ),
                false,
                action.message.url ?: "",
                InboxResponse.ConversationType.VENDOR,
            )
            viewModel.clearSearch()
        }
        // The conversation is only handed to the adapter if it implements Paginated. insertItem
        // reports an index, and the list scrolls there so the updated conversation can be seen.
        if (conversation is Paginated) {
            (binding?.rvConversations?.adapter as? InboxHomeAdapter)
                ?.insertItem(conversation) { index ->
                    binding?.rvConversations?.scrollToPosition(index)
                }
            binding?.selectAll?.let { setSelectAllText(it) }
        }
    }

    /**
     * Called with no arguments, this builds the main list adapter, where a long click starts
     * selection. showSearch passes editMode true and its own click handler, so a long click in the
     * search results does nothing.
     */
    private fun createAdapter(
        editMode: Boolean = false,
        onConversationClick: ((String, Int) -> Unit)? = null,
    ): InboxHomeAdapter = InboxHomeAdapter(
        onRunPagination = {
            binding?.root?.post {
                // The visible searcher takes over pagination from the inbox list
                val currentViewModel = searchFragment?.searchViewModel
                    .takeIf { searchFragment?.isVisible == true } ?: viewModel
                val currentAdapter = searchFragment?.searchAdapter
                    .takeIf { searchFragment?.isVisible == true } ?: binding?.rvConversations?.adapter
                // More is requested only while fewer conversations are loaded than the total. With
                // 20 of 45 loaded a page is fetched. With 45 of 45, canLoadMore is set to false
                // and requests stop.
                val loadedCount = (currentAdapter as? InboxHomeAdapter)?.conversationsCount ?: 0
                val totalCount =
                    (currentViewModel as? ConversationsCounter)?.totalCountSubject?.value ?: 0
                if (loadedCount < totalCount) {
                    // The loading row is added only while the paginator still allows more. The
                    // request is a page load (false) and carries the search query, which is null
                    // when no search exists.
                    if ((currentViewModel as? Paginator)?.canLoadMore == true) {
                        (currentAdapter as? PagedItems)?.showLoadingItem()
                    }
                    (currentViewModel as? InboxHomeViewModel)?.refreshInbox(false, searchFragment?.query)
                } else {
                    (currentViewModel as? Paginator)?.canLoadMore = false
                }
            }
        },
        inboxHomeHeader = viewModel,
        onNewMessageClick = {
            showSendToFriend()
        },
        onConversationClick = onConversationClick ?: { url, messagesNumber ->
            notifyConversationSelected(url, messagesNumber)
            // The home tab's message count is updated before the URL is published, which lets
            // listeners open the conversation.
            publishConversationUrl(url)
        },
        onConversationLongClick = {
            if (!editMode) viewModel.toggleSelection(true)
        },
        onRetry = {
            val handledBySearch = searchFragment?.takeIf { it.isVisible }?.let { search ->
                (search.searchAdapter as? PagedItems)?.let {
                    it.removeErrorItem()
                    it.showLoadingItem()
                }
                (search.searchViewModel as? InboxHomeViewModel)?.let {
                    // This block ends with Unit, so handledBySearch is non-null only when the
                    // search is visible and its view model is an InboxHomeViewModel. In every
                    // other case the main list retries below.
                    it.refreshInbox(false, searchFragment?.query)
                    Unit
                }
            }
            if (handledBySearch == null) {
                (binding?.rvConversations?.adapter as? PagedItems)?.let {
                    it.removeErrorItem()
                    it.showLoadingItem()
                }
                viewModel.refreshInbox(false)
            }
        },
    )

    /**
     * Changes the list passed in directly, which here is the categories of the inbox just loaded.
     * In folder 1 it puts an "All" category with id 0 at the front and makes it the view model's
     * category.
     */
    private fun addAllCategoryItem(categories: MutableList<InboxResponse.Category>) {
        if (viewModel.folderSelected.value?.folder?.id == 1) {
            val category =
                InboxResponse.Category(0, getString(R.string.inbox_category_all))
            categories.add(0, category)
            viewModel.updateCategory(category)
        }
    }

    companion object {
        /**
         * Calls onScreenVisibilityChange(true) before the fragment exists. The arguments are kept
         * in plain fields rather than in fragment arguments.
         */
        fun create(
            initialTitle: String?,
            initialFolderId: Int?,
            onScreenVisibilityChange: (visible: Boolean) -> Unit,
            onTitleChange: ((String) -> Unit)?,
            decreaseNumMessagesHomeTab: (messagesNumberSelected: Int) -> Unit,
        ): InboxHomeFragment {
            onScreenVisibilityChange.invoke(true)
            val fragment = InboxHomeFragment()
            fragment.initialTitle = initialTitle
            // A null folder becomes 0, so onViewCreated applies a category selection for every
            // fragment made here.
            fragment.initialFolderId = initialFolderId ?: 0
            fragment.onScreenVisibilityChange = onScreenVisibilityChange
            fragment.onTitleChange = onTitleChange
            fragment.decreaseNumMessagesHomeTab = decreaseNumMessagesHomeTab
            return fragment
        }
    }

    fun showFolderSelector() {
        // Each folder is marked selected if its id matches the current folder. toSet().toList()
        // drops equal items and keeps the first-seen order.
        val selectable = viewModel.folders.map { folder ->
            FolderSelectorItem(
                id = folder.id,
                name = folder.title,
                isSelected = viewModel.folderSelected.value?.folder?.id == folder.id,
            )
        }.toSet().toList()

        SelectorBottomSheet.create(
            title = getString(R.string.inbox_folder_title),
            items = selectable,
            onItemSelected = { selected ->
                setToolbarTitle("${selected.name} ▾")
                val folder = viewModel.folders.firstOrNull { it.id == selected.id }
                if (folder != null) {
                    viewModel.apply {
                        // Picking the folder that is already selected only changes the title.
                        // Leaving folder 1 clears the category, because categories apply only
                        // there, and then the list is reloaded.
                        if (folderSelected.value?.folder?.id != folder.id) {
                            folderSelected.onNext(FolderChangeEvent(folder))
                            if (folderSelected.value?.folder?.id != 1) {
                                clearCategory()
                            }
                            refreshInbox()
                        }
                    }
                }
            },
        )
            .show(childFragmentManager, "inbox_folder_selector")
    }

    /**
     * The URL of the conversation picked in the dialog is published on the same bus that
     * conversation clicks use.
     */
    fun showSendToFriend() {
        val dialog = SendMessageToFriendDialog.create { conversationUrl ->
            eventBus.publish().value = Event(conversationUrl)
        }
        dialog.show(childFragmentManager, SendMessageToFriendDialog::class.java.simpleName)
    }

    /**
     * The search shares this fragment's view model. Its loading flag stays on while the search is
     * open and is turned off on dismiss. A click on a result publishes the URL at once and
     * dismisses the search one second later on the main thread. The search is stored so pagination
     * and retry can route to it.
     */
    fun showSearch() {
        val search = SearchFragment.create(
            "inbox_search",
            getString(R.string.checklist_search_hint),
            emptyList(),
            onDismissed = {
                viewModel.setLoading(false)
            },
        )
        search.searchAdapter = createAdapter(
            editMode = true,
            onConversationClick = { url, messagesNumber ->
                Handler(Looper.getMainLooper()).postDelayed(
                    { search.dismiss() },
                    1000L,
                )
                notifyConversationSelected(url, messagesNumber)
                publishConversationUrl(url)
            },
        )
        search.searchViewModel = viewModel
        viewModel.setLoading(true)
        search.show(childFragmentManager, SearchFragment::class.java.simpleName)
        searchFragment = search
    }

    /**
     * Each flag adds one item, and listOfNotNull drops the rest. allLoaded adds "read",
     * markAllRead adds "unread", selectAll adds "move" (which calls viewModel.selectAll), and then
     * come archive and remove. Remove opens a confirmation instead of hiding the menu.
     */
    fun showOptionsMenu(
        menuView: PopUpMenuView,
        allLoaded: Boolean,
        markAllRead: Boolean,
        selectAll: Boolean,
        archive: Boolean,
        remove: Boolean,
    ) {
        menuView.setItems(
            listOfNotNull(
                PopUpMenuItem(
                    R.drawable.ic_mark_read,
                    getString(R.string.inbox_option_read),
                    getString(R.string.inbox_option_content_description, getString(R.string.inbox_read)),
                    onClick = {
                        viewModel.markAllRead()
                        menuView.gone()
                    },
                ).takeIf { allLoaded },
                PopUpMenuItem(
                    R.drawable.ic_mark_unread,
                    getString(R.string.inbox_option_unread),
                    getString(R.string.inbox_option_content_description, getString(R.string.inbox_unread)),
                    onClick = {
                        viewModel.markAllUnread()
                        menuView.gone()
                    },
                ).takeIf { markAllRead },
                PopUpMenuItem(
                    R.drawable.ic_move,
                    getString(R.string.inbox_option_move),
                    getString(R.string.inbox_option_content_description, getString(R.string.inbox_option_move)),
                    onClick = {
                        viewModel.selectAll()
                        menuView.gone()
                    },
                ).takeIf { selectAll },
                PopUpMenuItem(
                    R.drawable.ic_archive,
                    getString(R.string.inbox_option_archive),
                    getString(R.string.inbox_option_content_description, getString(R.string.inbox_option_archive)),
                    onClick = {
                        viewModel.archiveSelected()
                        menuView.gone()
                    },
                ).takeIf { archive },
                PopUpMenuItem(
                    R.drawable.ic_delete,
                    getString(R.string.inbox_option_remove),
                    getString(R.string.inbox_option_content_description, getString(R.string.inbox_option_remove)),
                    onClick = {
                        showRemoveConfirmation()
                    },
                ).takeIf { remove },
            ),
        )
        menuView.visible()
    }

    /**
     * With fromActivity, the snackbar is shown from the activity. Otherwise the fragment-level
     * overload is used, with the same success styling and offset.
     */
    fun showSnackbar(text: String, fromActivity: Boolean = false) {
        if (fromActivity) {
            activity?.showSnackbar(
                text,
                R.color.snackbar_background,
                R.color.snackbar_text,
                iconRes = R.drawable.ic_snackbar_success,
            )?.setOffset(getSnackbarOffset())
        } else {
            showSnackbar(
                text,
                R.color.snackbar_background,
                R.color.snackbar_text,
                iconRes = R.drawable.ic_snackbar_success,
            )?.setOffset(getSnackbarOffset())
        }
    }

    /**
     * The offset in pixels is the bottom navigation height plus the snackbar margin, so the
     * snackbar clears the navigation bar.
     */
    fun getSnackbarOffset(): Float = this.resources.getDimension(R.dimen.bottom_navigation_height) + this.resources
        .getDimension(R.dimen.snackbar_bottom_margin)

    /**
     * Returns false when there is no adapter or it is not an InboxHomeAdapter.
     */
    fun isAllSelected() = (binding?.rvConversations?.adapter as? InboxHomeAdapter)
        ?.allConversationsSelected() == true

    /**
     * A null value in editingSubject counts as not editing.
     */
    private fun isEditing(): Boolean = viewModel.editingSubject.value == true

    /**
     * Returns false when the view model is not a Paginator.
     */
    private fun isRefreshing(viewModel: InboxHomeViewModel): Boolean =
        (viewModel as? Paginator)?.isRefreshing == true

    /**
     * visible true means the bottom navigation is shown. It posts a selection event, sets the
     * list's bottom margin to the navigation height and uses the options padding. false posts a
     * clear event, sets the margin to 0 and uses the list's bottom padding. The other margins are
     * kept.
     */
    private fun updateBottomMargin(visible: Boolean) {
        if (visible) {
            eventBus.selectionEvent().postValue(Event(true))
        } else {
            eventBus.clearEvent().postValue(Event(true))
        }
        binding?.rvConversations?.let { list ->
            val normalBottomMargin =
                list.resources.getDimension(R.dimen.bottom_navigation_height).toInt()
            val margin = if (visible) normalBottomMargin else 0
            list.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, margin)
            }
            val normalMenuBottomMargin =
                list.resources.getDimension(R.dimen.bottom_options_padding).toInt()
            list.setPadding(
                0,
                0,
                0,
                if (visible) normalMenuBottomMargin else list.resources.getDimension(R.dimen.list_bottom_padding).toInt(),
            )
        }
    }

    private fun notifyConversationSelected(url: String, messagesNumber: Int) {
        val archivedText = getString(R.string.pattern_inbox_conversation)
        // If the URL contains the archived-conversation pattern, the home tab's count is left
        // alone.
        if (!url.contains(archivedText)) {
            decreaseNumMessagesHomeTab?.invoke(
                messagesNumber,
            )
        }
    }

    private fun publishConversationUrl(url: String) {
        eventBus.publish().value = Event(url)
    }

    private fun updateOptionsVisibility(
        menuView: PopUpMenuView,
        visible: Boolean,
    ) {
        // The menu appears only in edit mode with at least one conversation selected. The bottom
        // navigation margin is the opposite, so the two never take the bottom edge together.
        val show = visible && viewModel.hasSelectedConversations()
        if (show) {
            showOptions(menuView)
        } else {
            menuView.gone()
        }
        updateBottomMargin(!show)
    }

    private fun showOptions(menuView: PopUpMenuView) {
        viewModel.folderSelected.value?.folder?.let { folder ->
            val showRead = folder.id == 9 || folder.id == 1 && viewModel.hasUnreadSelected()
            val showUnread = folder.id == 1 && !viewModel.hasUnreadSelected()
            val showArchive = folder.id == 1 || folder.id == 9
            showOptionsMenu(menuView, showRead, showUnread, folder.id == 10, showArchive, true)
        }
        // The bottom margin is cleared even when no folder is selected and so no menu was built.
        updateBottomMargin(false)
    }

    private fun showRemoveConfirmation() {
        // Does nothing without a context. The plural message uses the number of selected
        // conversations, such as 3.
        context?.let { context ->
            val title = context.resources.getString(R.string.inbox_remove_dialog_title)
            val message = context.resources.getQuantityString(
                R.plurals.inbox_remove_dialog_message,
                viewModel.numSelectedConversations,
                viewModel.numSelectedConversations,
            )
            context.createAlertDialog(
                title,
                message,
                positive = ResourceDialogButton(R.string.remove) { dialog, _ ->
                    onBulkActionConfirmed(dialog)
                },
                negative = ResourceDialogButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                },
            ).show()
        }
    }

    /**
     * The dialog is dismissed first, then the selection is removed. The menu is hidden and the
     * bottom navigation margin is restored.
     */
    private fun onBulkActionConfirmed(dialog: DialogInterface) {
        dialog.dismiss()
        viewModel.removeSelected()
        binding?.menuOptions?.gone()
        updateBottomMargin(true)
    }

    private fun setSelectAllText(view: TextView) {
        // The label reads "deselect all" only while the adapter reports every conversation
        // selected.
        view.setText(if (isAllSelected()) R.string.inbox_deselect_all else R.string.inbox_select_all)
    }

    private fun createFolderFilterItem(): InboxFilterItem.SubtitledFilterItem {
        // In folder 1, the "All" category (id 0) gets the generic title, and any other category is
        // named. Any other folder is named by its folder title. A missing title becomes "".
        val title = when (viewModel.folderSelected.value?.folder?.id) {
            1 -> if (viewModel.selectedCategory?.id == 0) {
                getString(R.string.inbox_no_messages_title)
            } else {
                getString(R.string.inbox_no_messages_in_folder, viewModel.selectedCategory?.title ?: "")
            }

            else -> getString(
                R.string.inbox_no_messages_in_folder,
                viewModel.folderSelected.value?.folder?.title ?: "",
            )
        }
        val subtitle = getString(R.string.inbox_no_messages_subtitle)
        // mutate keeps the alpha of 100 (out of 255) on this copy, so other users of the same
        // drawable are not dimmed.
        val icon = context?.getDrawableCompat(R.drawable.ic_inbox_empty)?.mutate()?.apply {
            alpha = 100
        }

        return InboxFilterItem.SubtitledFilterItem(title, subtitle, icon)
    }

    /**
     * The overlay shows the title without the dropdown marker, so "Inbox ▾" becomes "Inbox".
     */
    private fun setToolbarTitle(title: String) {
        setTitle(title)
        binding?.titleOver?.let { overlay ->
            setLabelText(overlay, title.replace(" ▾", ""))
        }
    }

    /**
     * A null id becomes 0. The title is the inbox name whatever the id, and the id is stored so
     * the next onViewCreated applies it again.
     */
    fun selectFolder(folderId: Int?) {
        setToolbarTitle(getString(R.string.inbox_folder_inbox) + " ▾")
        val id = folderId ?: 0
        viewModel.changeFolder(id, getString(R.string.inbox_folder_inbox))
        initialFolderId = id
    }

    private fun setCollapsingScrollFlags(
        collapsingLayout: CollapsingToolbarLayout,
        enablePinning: Boolean,
    ) {
        val params = collapsingLayout.layoutParams as? AppBarLayout.LayoutParams
        // With pinning, the bar scrolls and collapses down to the toolbar. Without it, only SNAP
        // is set and no SCROLL flag, so the app bar stays in place while editing. The layout
        // params are assigned back so the change takes effect.
        params?.scrollFlags = if (enablePinning) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }
        collapsingLayout.layoutParams = params
    }

    private fun handleEditModeChanges(
        binding: FragmentInboxHomeBinding,
        show: Boolean,
    ) {
        val optionsItem = binding.toolbar.menu?.findItem(R.id.action_edit)
        // In edit mode, the title shows the selected count and the navigation icon is removed. The
        // overlay stops opening the folder selector and shows the count.
        if (show) {
            optionsItem?.title = getString(R.string.inbox_done)
            val title = resources.getQuantityString(
                R.plurals.inbox_selected_conversations,
                viewModel.numSelectedConversations,
                viewModel.numSelectedConversations,
            )
            setToolbarTitle(title)
            binding.toolbar.apply {
                navigationIcon = null
                navigationContentDescription = null
            }
            binding.titleOver.apply {
                setOnClickListener(null)
                setSelectionCount(this, viewModel.numSelectedConversations)
            }
        } else {
            // Outside edit mode, the folder title comes back with its marker, with the inbox name
            // as fallback. The menu icon returns, and the overlay opens the folder selector again.
            optionsItem?.title = getString(R.string.inbox_edit)
            val title =
                viewModel.folderSelected.value?.folder?.title
                    ?: getString(R.string.inbox_folder_inbox)
            setToolbarTitle("$title ▾")
            binding.toolbar.apply {
                setNavigationIcon(R.drawable.ic_menu)
                setNavigationContentDescription(R.string.content_description_menu)
            }
            binding.titleOver.apply {
                setClickAction { showFolderSelector() }
                val overlayTitle =
                    viewModel.folderSelected.value?.folder?.title
                        ?: getString(R.string.inbox_folder_inbox)
                setLabelText(this, overlayTitle)
            }
        }
        // These steps run in both directions: the rows are rebound, the select-all label and its
        // visibility are updated, the bar is pinned only outside edit mode, and the options menu
        // and margins are updated.
        binding.rvConversations.adapter?.notifyDataSetChanged()
        setSelectAllText(binding.selectAll)
        binding.selectAll.visibleIf(show)
        setCollapsingScrollFlags(binding.collapsingToolbar, !show)
        updateOptionsVisibility(binding.menuOptions, show)
        // Search is hidden while editing and shown again afterwards. totalCountSubject can still
        // hide it when there are no conversations.
        binding.toolbar.menu?.findItem(R.id.action_search)?.isVisible = !show

        if (optionsItem != null) {
            setMenuItemState(optionsItem, resources, show)
        }
        // The overlay is applied last, once the toolbar title and menu state have been set.
        applyTitleOverlay(binding.titleOver)
    }
}
