/*
 * Shows provider categories in a RecyclerView and adjusts that list as the soft keyboard and
 * search input change. A CategoriesPresenter, built lazily from the view, chatHost and injected
 * managers, drives content through the view callbacks. Those callbacks either fill the list
 * through a lazily made CategoriesAdapter or route navigation to the activity's FragmentNavigator.
 * Keyboard reports from KeyboardHelper feed onKeyboardChanged, then updateBottomSpacing, then
 * setCategoryFilter, which resizes the list's bottom padding and records the chosen
 * CategoryFilter. Loading and retry overlays from the base class are shown only while the
 * providers hub has its search tab selected.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.databinding.FragmentCategoriesBinding
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.BaseConnectionFragment
import net.wellavik.launcher.presentation.core.NavigationCallbacks
import net.wellavik.launcher.presentation.core.PageHost
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.ProvidersScreenView
import net.wellavik.launcher.presentation.screens.providers.categories.adapter.CategoriesAdapter
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.utils.keyboard.KeyboardAware
import net.wellavik.launcher.utils.keyboard.KeyboardHelper
import net.wellavik.launcher.utils.keyboard.KeyboardListener
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import net.mariages.launcher.R
import org.koin.android.ext.android.get

class CategoriesFragment : BaseConnectionFragment(), ProvidersScreenView, KeyboardListener {
    /**
     * Set in onCreateView and nulled in onDestroy, so every view access goes through ?. and does
     * nothing outside that window.
     */
    private var _binding: FragmentCategoriesBinding? = null
    private var searchInput: InstantAutoComplete? = null
    private val environmentProvider by lazy { get<EnvironmentProvider>() }
    private val userProvider: UserProvider by lazy { get<UserProvider>() }
    private val chatEventsManager: ChatEventsManager by lazy { get<ChatEventsManager>() }
    private val chatManager: ChatManager by lazy { get<ChatManager>() }
    /**
     * Null when the attaching context is not a FragmentNavigator; every navigation call then does
     * nothing.
     */
    private var listener: FragmentNavigator? = null
    private var chatHost: ChatView? = null
    /**
     * Created on first access, and chatHost is read only at that moment, so it must be set first,
     * as create does.
     */
    private val presenter by lazy {
        CategoriesPresenter(
            this,
            get(),
            chatHost,
            userProvider,
            chatEventsManager,
            chatManager,
            flagSystemManager
        )
    }
    /**
     * Built in showNotFound on first use and kept for later content updates and suggestion
     * clearing.
     */
    private var adapter: CategoriesAdapter? = null
    private val navigation by lazy { get<DeepNavigationController>() }
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Last height given to onKeyboardChanged, 0 until the first report; the LARGE filter uses it
     * as bottom padding.
     */
    private var keyboardHeight = 0

    // Main fragment view state

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FragmentNavigator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflated = FragmentCategoriesBinding.inflate(inflater, parent, false)
        // Stores the root view for the base class; setStatus passes it back when showing the
        // connection error.
        root = inflated.root
        _binding = inflated
        setupView()
        return _binding?.root
    }

    override fun onDestroy() {
        releaseKeyboard()
        _binding = null
        // Reading presenter here creates it if nothing used it before.
        presenter.onCleared()
        super.onDestroy()
    }

    override fun onPause() {
        presenter.hideProgress()
        presenter.setFilterVisible(false)
        showRetry()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The loading overlay appears on resume only when this fragment is the host's current page
        // callback target.
        if (host?.pageNavigationCallbacks == this) {
            showLoading()
        }
        // Relies on keyboardHelper made in onViewCreated, which runs before onResume; with no
        // helper nothing is registered.
        registerKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        if (!presenter.isSearchEnabled()) {
            presenter.dismissDialog()
        } else {
            presenter.hideKeyboard()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboard(view)
    }

    // end region

    // Initial setup
    fun setupView() {
        setupRecyclerView()
    }

    fun setupKeyboard(view: View?) {
        view?.let {
            // Stops any earlier helper before replacing it, so two helpers never listen at once.
            releaseKeyboard()
            keyboardHelper = KeyboardHelper(hostActivity)
            // Starting is posted so it runs on a later main-thread pass, after the view is
            // attached.
            it.post {
                keyboardHelper?.startListening()
            }
        }
    }

    private fun setupRecyclerView() {
        _binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = CategoriesLinearLayoutManager<CategoriesAdapter>(hostActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A user drag brings the filter back; onPause and onBackPressed hide it
                        // again.
                        presenter.setFilterVisible(true)
                    }
                }

                @Suppress("MagicNumber")
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!flagSystemManager.isToolbarProgressDisabled) {
                        // The host gets the list's total vertical scroll offset so it can update
                        // its toolbar progress while scrolling.
                        val offset = recyclerView.computeVerticalScrollOffset()
                        host?.setProgress(offset)
                    }
                }
            })
        }
    }

    override val categoryFilter: CategoryFilter
        get() = paddingFilter

    /**
     * Starts as NORMAL, matching the padding that setCategoryFilter uses as the default for its
     * change checks.
     */
    private var paddingFilter: CategoryFilter = CategoryFilter.NORMAL

    fun scrollToPosition(position: Int) {
        _binding?.recyclerView?.apply {
            when (val m = layoutManager) {
                is LinearLayoutManager -> {
                    // A zero offset puts the item at the very top, not just somewhere on screen.
                    m.scrollToPositionWithOffset(position, 0)
                }
                else -> {
                    // Inside apply this calls RecyclerView's own scrollToPosition, not this
                    // method, so it does not recurse.
                    scrollToPosition(position)
                }
            }
        }
    }

    // endregion

    override fun onRefresh() {
        // Smooth scroll back to the first item.
        _binding?.recyclerView?.smoothScrollToPosition(0)
    }

    // region FRAGMENT NAVIGATOR

    override val activity2: Activity
        get() = hostActivity

    // end region

    // region CONTENT VISIBILITY

    override fun showNotFound() {
        // The adapter is created once and reused; later calls only refresh its data.
        if (adapter == null) {
            adapter = CategoriesAdapter(presenter, flagSystemManager.isCategoriesAdapterFeatureEnabled)
            adapter?.setItemListener(CategoriesItemListener())
        }

        _binding?.let { currentBinding ->
            with(currentBinding.recyclerView) {
                this@CategoriesFragment.adapter?.let {
                    // This adapter is the RecyclerView's own: it is attached on the first call,
                    // and after that data changes are announced and the list goes back to the top.
                    if (adapter == null) {
                        adapter = it
                    } else {
                        it.notifyDataSetChanged()
                        this@CategoriesFragment.scrollToPosition(0)
                    }
                }
            }
        } ?: presenter.showContent()
    }

    // end region

    override fun showProgress() {
        (_binding?.recyclerView?.layoutManager as? CategoriesLinearLayoutManager<*>)?.apply {
            // Scrolling is allowed again while progress is shown; showEmptyState turns it off.
            // Both do nothing unless the layout manager is CategoriesLinearLayoutManager.
            setScrollEnabled(true)
        }
    }

    override fun showEmptyState() {
        (_binding?.recyclerView?.layoutManager as? CategoriesLinearLayoutManager<*>)?.apply {
            setScrollEnabled(false)
        }
    }

    override fun showError(message: String?) {
    }

    // region SUMMARY FRAGMENT

    override fun showSummary(
        title: String?,
        categoryId: String?,
        city: String?,
        region: String?
    ) {
        listener?.let {
            // String? equals is false for a null id, so a null categoryId takes the vendor branch;
            // only the exact string "-9999" opens the web page.
            if (!categoryId.equals("-9999")) {
                // city and region carry the group and sector ids (ProvidersView.showSummary).
                it.createVendorFragment(
                    region,
                    city,
                    title,
                    null,
                    navigation.getCurrentTabIndex()
                )
            } else {
                val url = "${environmentProvider.webBaseUrl}/destination-wedding"
                // With tab navigation off, the web view always goes to tab index 1, not the
                // current tab.
                if (flagSystemManager.isTabNavigationEnabled) {
                    it.createWebViewFragment(url, navigation.getCurrentTabIndex())
                } else {
                    it.createWebViewFragment(
                        url,
                        1
                    )
                }
            }
        }
    }

    // endregion

    // region INPUT SEARCH SUGGESTIONS

    override fun setSearchInput(searchInput: InstantAutoComplete?) {
        this.searchInput = searchInput
    }

    override fun hideDialog() {
        adapter?.clearSuggestions()
    }

    // end region

    // region SEARCH

    override fun setSearchQuery(query: String?) {
        // A null query is ignored; a non-null one asks the navigator for the vendor fragment.
        query?.let {
            listener?.getVendorFragment(it)
        }
    }

    override fun clearSearch() {
        super.updateToolbarTitle(host?.toolbar)
    }

    // end region

    // region BACK BUTTON CALLBACK

    override fun showAllVendors() {
        // All filter arguments are null, so the vendor fragment opens without a category.
        listener?.createVendorFragment(null, null, null, null, navigation.getCurrentTabIndex())
    }

    override fun showMessage(url: String) {
        // Same tab choice as in showSummary: current tab with tab navigation, otherwise index 1.
        if (flagSystemManager.isTabNavigationEnabled) {
            listener?.createWebViewFragment(url, navigation.getCurrentTabIndex())
        } else {
            listener?.createWebViewFragment(url, 1)
        }
    }

    override fun onReselected() {
        super.onReselected()
        // Shows retry before the refresh; this fragment's showRetry keeps the hub-tab check.
        showRetry()
        refreshProviders()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.setFilterVisible(false)
        showRetry()
    }

    // end region

    // region SHOWING / HIDING FRAGMENT

    override fun reset() {
        // The loading view is offset by the toolbar height, or 0 when there is no host, so it sits
        // below the bar.
        val fullbarHeight = host?.toolbarHeight?.toInt() ?: 0
        showLoadingViewWithMargins(0, fullbarHeight)
    }

    @Suppress("MagicNumber")
    override fun onNavigationChanged(
        show: Boolean,
        showFloatingButton: Boolean
    ) {
        super.onNavigationChanged(show, showFloatingButton)
        presenter.setRefreshing(show)
        // Rebinds all rows so they pick up the new refreshing state.
        adapter?.notifyDataSetChanged()
        showLoading()
    }

    override fun onNavigationCleared() {
        super.onNavigationCleared()
        showRetry()
    }

    override fun onShown() {
        (presenter as? ConnectionErrorView2)?.onActionShown()
    }

    /**
     * False when the current screen is not ProvidersHubFragment or there is none, which turns
     * showLoading and showRetry into no-ops.
     */
    private fun isHubTabActive(): Boolean = (navigation.getCurrentScreen() as? ProvidersHubFragment)?.isSearchTabSelected() ?: false

    override fun setStatus(
        shown: Boolean,
        trackingInfo: String
    ) {
        val toolbar: Toolbar? = host?.toolbar
        val actionBarHeight: Float = host?.toolbarHeight ?: 0f
        // Places the error below the toolbar with a 0 top offset and the toolbar height, or 0
        // without a host.
        super.showConnectionError(root, presenter as ConnectionErrorView2, shown, toolbar, 0f, actionBarHeight, trackingInfo)
    }

    override fun showLoading() {
        if (isHubTabActive()) {
            super.showLoading()
        }
    }

    override fun showRetry() {
        if (isHubTabActive()) {
            super.showRetry()
        }
    }

    // end region

    fun refreshProviders() {
        presenter.clearFilters()
        // Only a bound header at adapter position 0 gets the prompt; if it is off screen the
        // lookup returns null and nothing happens.
        refreshFirstItem()
    }

    private fun refreshFirstItem() {
        (
            _binding?.recyclerView?.findViewHolderForAdapterPosition(0) as?
                CategoriesAdapter.HeaderViewHolder
            )
            ?.categoryHolder?.showTopSearchPrompt()
    }

    fun updateBottomSpacing() {
        // Text in the field keeps the LARGE padding while the keyboard or its popup is visible. If
        // both are hidden, the padding goes back to NORMAL and the text is cleared. A null helper
        // counts as not hidden here, so it gives LARGE.
        if (!isSearchEmpty()) {
            if (keyboardHelper?.isKeyboardVisible == false && searchInput?.isPopupShowing == false) {
                setCategoryFilter(CategoryFilter.NORMAL)
                clearSearch2()
            } else {
                setCategoryFilter(CategoryFilter.LARGE)
            }
        } else {
            // An empty field with the keyboard open gets SMALL padding; with it closed, NORMAL
            // padding and cleanup of focus and dropdown.
            if (keyboardHelper?.isKeyboardVisible == true) {
                setCategoryFilter(CategoryFilter.SMALL)
            } else {
                setCategoryFilter(CategoryFilter.NORMAL)
                clearSearch2()
            }
        }
    }

    private fun isSearchEmpty(): Boolean {
        // A missing input counts as empty.
        return searchInput == null ||
            searchInput?.text.toString().isEmpty() == true
    }

    fun releaseKeyboard() {
        keyboardHelper?.stopListening()
    }

    override fun setCategoryFilter(filter: CategoryFilter?) {
        when (filter) {
            CategoryFilter.SMALL -> {
                // SMALL and NORMAL skip the padding change when already active; for example NORMAL
                // followed by NORMAL sets padding once.
                if (paddingFilter != CategoryFilter.SMALL) {
                    setBottomPadding(
                        resources.getDimension(R.dimen.vendors_categories_padding_bottom_small).toInt(),
                        CategoryFilter.SMALL
                    )
                }
            }
            CategoryFilter.NORMAL -> {
                if (paddingFilter != CategoryFilter.NORMAL) {
                    setBottomPadding(
                        resources.getDimension(R.dimen.vendors_categories_padding_bottom_normal).toInt(),
                        CategoryFilter.NORMAL
                    )
                }
            }
            CategoryFilter.LARGE -> {
                // LARGE is always applied again because keyboardHeight may have changed. Scrolling
                // to the end keeps the last rows visible above the keyboard.
                setBottomPadding(keyboardHeight, CategoryFilter.LARGE)
                scrollToLastPosition()
            }
            else -> {
                // Without a filter the padding stays as it is
            }
        }
    }

    fun scrollToLastPosition() {
        adapter?.let {
            // Last index is itemCount minus 1; for example 12 items scroll to position 11.
            scrollToPosition(it.itemCount - 1)
        }
    }

    private fun setBottomPadding(bottom: Int, filter: CategoryFilter) {
        _binding?.recyclerView?.apply {
            // Left, top and right padding are set to 0; only the bottom takes the given value.
            setPadding(0, 0, 0, bottom)
        }
        // Recorded so setCategoryFilter can skip repeated SMALL or NORMAL changes and
        // categoryFilter can report the current one.
        paddingFilter = filter
    }

    enum class CategoryFilter {
        SMALL,
        NORMAL,
        LARGE
    }

    private fun clearSearch2() {
        searchInput?.apply {
            // A null text empties the field, then focus and the suggestion dropdown are dropped
            // too.
            setText(null)
            clearFocus()
            dismissDropDown()
        }
    }

    override fun onKeyboardChanged(visible: Boolean, offset: Int, height: Int) {
        // Stored before updateBottomSpacing, because the LARGE branch reads this height.
        keyboardHeight = height
        (host as? KeyboardAware)?.updateKeyboardHeight(height)
        updateBottomSpacing()
    }

    fun registerKeyboardListener(keyboardListener: KeyboardListener?) {
        keyboardListener?.let {
            // Nothing is registered when the argument or keyboardHelper is null.
            keyboardHelper?.addListener(keyboardListener)
        }
    }

    override fun onDetached() {
        super.onDetached()
        // Asks the presenter to show content, then shows loading; showLoading applies only while
        // the hub search tab is active.
        presenter.showContent()
        showLoading()
    }

    companion object Factory {
        fun create(page: PageHost?, chat: ChatView?): CategoriesFragment {
            // host and chatHost are set right after construction, before any lifecycle call can
            // create the lazy presenter, so the presenter receives this chat view.
            return CategoriesFragment().apply {
                host = page
                chatHost = chat
            }
        }
    }
}
