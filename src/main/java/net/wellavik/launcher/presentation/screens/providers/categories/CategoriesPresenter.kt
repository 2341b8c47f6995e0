/*
 * Presents a directory of provider categories and search suggestions, passing most view requests
 * straight on to the ProvidersScreenView. loadCategories runs the categories use case on the IO
 * scheduler, maps the result on the main scheduler into CategoryItem rows framed by search-box
 * rows, and reports failures as a connection status. showItems sends suggestion queries the same
 * way and hands the results to the SearchBoxCallback it last received. Every subscription joins
 * one CompositeDisposable, which onCleared clears.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.app.Activity
import android.content.Context
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.CopyOnWriteArrayList
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.DirectoryCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.DirectorySuggestsUseCase
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.core.WebPageHost
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.ProvidersScreenView
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.SearchBoxCallback
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.categories.model.SubCategoryItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2 as ConnectionErrorListener
import timber.log.Timber

/**
 * Acts as both the presenter and the ProvidersView that screens call. It also takes
 * connection-error retry callbacks and inherits chat tracking from ChatTracker.
 */
class CategoriesPresenter(
    private val view: ProvidersScreenView,
    analyticsUtils: TrackingApi,
    private val chatScreenLauncher: ChatView?,
    private val userProvider: UserProvider,
    private val nativeChatManager: ChatEventsManager,
    private val chatStatusManager: ChatManager,
    private val flagSystemManager: FeatureFlags
) : ChatTracker(
    analyticsUtils = analyticsUtils
), ProvidersView, ConnectionErrorListener, Converter {

    /**
     * Stays null until the first successful load. showCategories then replaces the whole list, so
     * a reader still iterating an older list is unaffected.
     */
    private var categories: CopyOnWriteArrayList<CategoryItem>? = null
    /**
     * Set by showItems. Every later suggestion result and every focus change goes to this callback
     * until the next showItems call replaces it.
     */
    private var listener: SearchBoxCallback? = null
    /**
     * Read by getSelectedId and set to null by clearFilters.
     */
    private var searchQuery: String? = null
    /**
     * Set to true at the start of loadCategories. isSearchEnabled reports this flag.
     */
    private var loading = false
    private var searchBox: InstantAutoComplete? = null
    /**
     * Starts true and is changed only through setActionsEnabled. isFilterVisible returns it.
     */
    private var connectionErrorEnabled = true

    /**
     * Owns the disposables and the IO and main schedulers that every subscription in this class
     * uses.
     */
    private val rxDisposableManager = RxSubscriptionManagerImpl()

    // The Koin root scope is taken on construction; the instances are resolved on first use.
    private val suggestsUseCase: DirectorySuggestsUseCase by getKoin().let { scope ->
        lazy {
            scope.get<DirectorySuggestsUseCase>(
                DirectorySuggestsUseCase::class,
                null,
                null
            )
        }
    }
    private val categoriesUseCase: DirectoryCategoriesUseCase by getKoin().let { scope ->
        lazy { scope.get<DirectoryCategoriesUseCase>(DirectoryCategoriesUseCase::class, null, null) }
    }
    private val networkManager: NetworkManager by getKoin().let { scope ->
        lazy { scope.get<NetworkManager>(NetworkManager::class, null, null) }
    }

    override fun setSearchQuery(query: String?) {
        view.setSearchQuery(query)
    }

    /**
     * Before any successful load this returns an empty list rather than null.
     */
    override fun getCategories(): List<CategoryItem> = categories ?: emptyList()

    /**
     * The flag is passed inverted to formatStatus. The view is dismissed after the status has been
     * set.
     */
    private fun showConnectionState(
        connected: Boolean,
        message: String
    ) {
        view.setStatus(
            connected,
            TrackingLogMessages().formatStatus(
                !connected,
                "CategoriesPresenter",
                message
            )
        )
        view.dismiss()
    }

    /**
     * Builds a fresh list. The top search box always comes first; the categories and the optional
     * bottom box follow only when the list is non-empty. With 3 categories and the flag on, the
     * list holds 5 rows; with a null or empty list it holds 1 row.
     */
    private fun showCategories(
        title: String?,
        list: List<CategoryItem>?
    ) {
        val destination = CopyOnWriteArrayList<CategoryItem>()
        categories = destination

        destination.add(CategoryItem(kind = CategoryItem.CategoryKind.TOP_SEARCH_BOX))

        if (!list.isNullOrEmpty()) {
            destination.addAll(list)

            // The bottom box is appended only when there are categories, so an empty result never
            // shows two search boxes.
            if (flagSystemManager.isBottomSearchBoxEnabled()) {
                destination.add(CategoryItem(kind = CategoryItem.CategoryKind.BOTTOM_SEARCH_BOX))
            }
        }

        view.clearSearch()
        view.showError(title)
        view.showNotFound()
        view.dismiss()
    }

    override fun getSelectedId(): String? = searchQuery

    /**
     * Keeps its own reference to the input and also hands it to the view.
     */
    override fun setSearchInput(searchInput: InstantAutoComplete?) {
        searchBox = searchInput
        view.setSearchInput(searchInput)
    }

    /**
     * A retry reloads with reset set to true, which also hides any open dialog.
     */
    override fun onRetry() {
        loadCategories(true)
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun showSummary(
        display: String?,
        id: String?,
        groupId: String?,
        sectorId: String?
    ) {
        view.showSummary(display, id, groupId, sectorId)
    }

    override fun showEmptyState() {
        view.showEmptyState()
    }

    /**
     * Opens chat through chatScreenLauncher, and only when an activity is available and
     * canOpenChat approves the current user. The last argument is true only when userType is
     * exactly "user", compared case-sensitively. If the launcher is null, nothing happens.
     */
    override fun hideKeyboard() {
        val context = getContext()
        if (context != null && chatStatusManager.canOpenChat(
                context,
                userProvider.getUser().userId,
                "user" == userProvider.getUser().userType
            )
        ) {
            chatScreenLauncher?.let {
                openChat(
                    it,
                    nativeChatManager
                )
            }
        }
    }

    /**
     * Falls back to NORMAL when the view has no filter set.
     */
    override val categoryFilter: CategoriesFragment.CategoryFilter get() {
        return view.categoryFilter ?: CategoriesFragment.CategoryFilter.NORMAL
    }

    override fun showProgress() {
        view.showProgress()
    }

    override fun hideProgress() {
        view.hideProgress()
    }

    override fun isSearchEnabled(): Boolean {
        return isLoading()
    }

    /**
     * Goes through hideKeyboard, so this call can open chat under the same checks.
     */
    override fun setRefreshing(refreshing: Boolean) {
        hideKeyboard()
    }

    /**
     * The callback is stored before the request starts, so the results reach whichever callback
     * the latest call supplied.
     */
    override fun showItems(
        text: String?,
        listener: SearchBoxCallback?
    ) {
        this.listener = listener

        suggestsUseCase.getSuggests(text, Provider.SuggestGroup::class)
            .subscribeOn(getIoScheduler())
            .observeOn(getMainScheduler())
            .subscribe { suggestResult ->
                if (suggestResult is Success) {
                    // A null items list arrives at the callback as an empty mutable list.
                    deliverSuggests(suggestResult.value.items, text)
                } else if (suggestResult is Failure) {
                    // On failure the callback still gets an empty list, with a null query.
                    handleSuggestError(suggestResult.error)
                }
            }.addTo(getDisposables())
    }

    /**
     * Does nothing without a callback. When showing, focus is cleared only if the box has it; when
     * hiding, focus is cleared unconditionally.
     */
    override fun setFilterVisible(visible: Boolean) {
        listener?.let {
            if (visible) {
                if (it.hasSearchFocus()) {
                    it.clearSearchFocus()
                }
            } else {
                it.clearSearchFocus()
            }
        }
    }

    override fun clearFilters() {
        searchQuery = null
    }

    private fun resetViewState() {
        view.hideDialog()
    }

    /**
     * A null suggest is ignored. A type matching the GROUP or SECTOR value, ignoring case, opens
     * the summary. Any other type, including a null or empty one, shows the url instead, and only
     * if the url is non-empty.
     */
    override fun showSuggestion(suggest: Provider.Suggest?) {
        suggest?.let { safeSuggest ->
            val type = safeSuggest.type
            if (!type.isNullOrEmpty() &&
                (type.equals(Provider.Suggest.Type.GROUP.value, true) ||
                        type.equals(Provider.Suggest.Type.SECTOR.value, true))
            ) {
                view.showSummary(
                    safeSuggest.display,
                    safeSuggest.id,
                    safeSuggest.groupId,
                    safeSuggest.sectorId
                )
            } else {
                safeSuggest.url?.takeIf { it.isNotEmpty() }?.let { url ->
                    view.showMessage(url.toString())
                }
            }
        }
    }

    /**
     * The activity serves as the context, so this is null whenever the view has no activity.
     */
    private fun getContext(): Context? = view.getActivity()

    override fun refresh() {
        listener?.resetSearchFocus()
    }

    override fun setActionsEnabled(enabled: Boolean) {
        connectionErrorEnabled = enabled
    }

    /**
     * The error is only logged at debug level, and the empty list clears any stale suggestions.
     */
    private fun handleSuggestError(error: Throwable) {
        Timber.d(error)
        listener?.showSuggestions(mutableListOf(), null)
    }

    private fun deliverSuggests(
        suggests: List<Provider.Suggest>?,
        query: String?
    ) {
        listener?.showSuggestions(suggests.orEmpty().toMutableList(), query)
    }

    private fun isLoading(): Boolean = loading

    override fun setCategoryFilter(filter: CategoriesFragment.CategoryFilter?) {
        view.setCategoryFilter(filter)
    }

    /**
     * When reset is true the dialog is also hidden before the fetch starts. The subscription joins
     * the shared disposables, so onCleared cancels a request still in flight.
     */
    private fun loadCategories(reset: Boolean) {
        setLoading(true)
        view.reset()

        if (reset) {
            resetViewState()
        }

        categoriesUseCase.fetchCategories(Provider.VendorCategoryGroup::class)
            .subscribeOn(getIoScheduler())
            .observeOn(getMainScheduler())
            .subscribe { categoriesResult ->
                if (categoriesResult is Success) {
                    val group = categoriesResult.value
                    val trackingInfo = group.trackingInfo
                    // Without tracking info, nativeTracking stays null and every item gets a null
                    // tracking value.
                    val nativeTracking = trackingInfo?.let {
                        parseTrackingInfo(
                            it,
                            NativeDataTracking::class
                        )
                    }
                    // Every category item shares the same tracking object. A null subCategories
                    // list stays null rather than becoming empty.
                    val categories = group.items.map { category ->
                        val subItems = category.subCategories?.map { sub ->
                            SubCategoryItem(
                                sub.groupId,
                                sub.sectorId,
                                sub.title,
                                sub.highlighted
                            )
                        }

                        CategoryItem(
                            id = category.id,
                            groupId = category.groupId,
                            sectorId = category.sectorId,
                            thumb = category.thumb,
                            title = category.title,
                            descSector = category.descSector,
                            subCategories = subItems,
                            highlighted = category.highlighted,
                            tracking = nativeTracking
                        )
                    }
                    // The rows are shown first, the tracking data is then stored and reported, and
                    // the chat manager is notified last.
                    showCategoriesWithTracking(nativeTracking, categories)
                    storeTracking(nativeTracking)
                    nativeChatManager.notifyChanged()
                } else if (categoriesResult is Failure) {
                    handleCategoriesError(categoriesResult.error)
                }
            }.addTo(getDisposables())
    }

    /**
     * Showing content hides the filter, which clears search focus through the stored callback.
     */
    override fun showContent() {
        setFilterVisible(false)
    }

    override val isFilterVisible: Boolean get() {
        return connectionErrorEnabled
    }

    /**
     * Reloads without reset, then runs the chat check in hideKeyboard.
     */
    override fun dismissDialog() {
        loadCategories(false)
        hideKeyboard()
    }

    override fun getActivity(): Activity? {
        return view.getActivity()
    }

    private fun showCategoriesWithTracking(
        nativeTracking: NativeDataTracking?,
        categories: List<CategoryItem>
    ) {
        showCategories(nativeTracking?.title, categories)
    }

    /**
     * A null value leaves the previously stored tracking data in place and reports nothing.
     */
    private fun storeTracking(nativeTracking: NativeDataTracking?) {
        if (nativeTracking != null) {
            nativeDataTracking = nativeTracking
            trackJavascript()
        }
    }

    /**
     * A null error is passed to isNetworkError unchanged and produces an empty message.
     */
    private fun handleCategoriesError(error: Throwable?) {
        error?.printStackTrace()
        val isNetworkError = networkManager.isNetworkError(error)
        showConnectionState(
            isNetworkError,
            error?.localizedMessage ?: ""
        )
    }

    /**
     * Disposing here ends any pending category or suggestion subscription before its callback can
     * reach the view.
     */
    override fun onCleared() {
        clearDisposables()
    }

    fun getDisposables(): CompositeDisposable {
        return rxDisposableManager.disposables
    }

    fun getMainScheduler(): Scheduler {
        return rxDisposableManager.mainScheduler
    }

    fun clearDisposables() {
        rxDisposableManager.clearDisposables()
    }

    fun getIoScheduler(): Scheduler {
        return rxDisposableManager.ioScheduler
    }

    /**
     * Passes all four arguments unchanged to the subscription manager. ioScheduler may be null;
     * this method itself never reads it.
     */
    fun <T : Any> subscribeTo(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        ioScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        return rxDisposableManager.subscribe(
            observable,
            observeScheduler,
            ioScheduler,
            action
        )
    }
}
