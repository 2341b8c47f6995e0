/*
 * Hosts a three-page tab screen (categories/search, favorites, messages) in a ViewPager driven by
 * a TabLayout, and forwards navigation lifecycle calls to whichever page is current through
 * navigationCallbacks. onViewCreated sets up the app bar, the toolbar, the pages with their custom
 * tab views, and a hidden badge. Selecting a tab switches the forwarding target, and the favorites
 * and messages tabs call onLoginRequired for a logged-out user. Events from EventTracker and
 * screen changes trigger refreshes posted to the main looper, so they run after the current
 * dispatch finishes.
 */
package net.wellavik.launcher.presentation.screens.providers.hub

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.databinding.FragmentProvidersHubBinding
import net.wellavik.launcher.presentation.core.AppBarFragment
import net.wellavik.launcher.presentation.core.NavigationCallbacks
import net.wellavik.launcher.presentation.core.PageHost
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.favorites.FavoritesFragment
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment
import net.wellavik.launcher.presentation.screens.providers.messages.MessagesFragment
import net.wellavik.launcher.utils.keyboard.KeyboardAware
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.mariages.launcher.R
import org.koin.android.ext.android.inject
import timber.log.Timber

class ProvidersHubFragment : AppBarFragment(), PageHost, KeyboardAware {

    /**
     * Set in onCreateView and cleared in onDestroy; every view access goes through a safe call, so
     * work that runs outside that window does nothing.
     */
    private var binding: FragmentProvidersHubBinding? = null
    private var adapter: ProvidersHubAdapter? = null
    private var chatView: ChatView? = null
    /**
     * Mirrors the TabLayout position, 0 to 2, of the last selected tab; read by updateContentState
     * and isSearchTabSelected.
     */
    private var selectedTab: Int = 0
    /**
     * Page that receives forwarded navigation calls: first the CategoriesFragment from setupTabs,
     * then whatever page onTabSelected picks.
     */
    private var navigationCallbacks: NavigationCallbacks? = null
    private var onLoginRequired: ((ProvidersHubFragment) -> Unit)? = null
    /**
     * Cleared, not disposed, on each pause, so the same container can take new subscriptions
     * afterwards.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val deepNavigationController: DeepNavigationController by inject()
    private val eventTracker: EventTracker by inject()
    private val userProvider: UserProvider by inject()


    /**
     * A screen change schedules a delayed refresh of all tabs before the current page is notified.
     */
    override fun onNavigationChanged(isScreenChange: Boolean, isBackPressed: Boolean) {
        super.onNavigationChanged(isScreenChange, isBackPressed)
        if (isScreenChange) {
            scheduleTabRefresh()
        }
        navigationCallbacks?.onNavigationChanged(isScreenChange, isBackPressed)
    }


    override val toolbar: Toolbar?
        get() = toolbarView

    /**
     * Acts only while the current page is the CategoriesFragment. Because onTabSelected calls this
     * before reassigning navigationCallbacks, it refreshes the categories page that is being left.
     */
    private fun refreshCategories() {
        (navigationCallbacks as? CategoriesFragment)?.apply { refreshProviders() }
    }

    override val pageNavigationCallbacks: NavigationCallbacks?
        get() = navigationCallbacks

    override fun onNavigationCleared() {
        super.onNavigationCleared()
        navigationCallbacks?.onNavigationCleared()
    }

    /**
     * Reports scrollOffset, which onAttach sets to 56 dp in pixels.
     */
    override val toolbarHeight: Float
        get() = scrollOffset


    /**
     * With no arguments the badge is hidden, because the text is null. Each call replaces the
     * click action. A click raises a badge event only when a message was given.
     */
    private fun updateBadgeText(badgeText: String? = null, badgeClickMessage: String? = null) {
        binding?.tvBadge?.apply {
            text = badgeText
            setVisible(badgeText.isNullOrEmpty().not())

            setClickAction {
                if (badgeClickMessage != null) {
                    eventTracker.badgeClickEvent.value = Event(badgeClickMessage)
                }
            }
        }
    }

    /**
     * Tapping the toolbar asks the current page to refresh.
     */
    private fun setupToolbar() {
        toolbar?.navigationIcon = null
        toolbar?.setOnClickListener {
            navigationCallbacks?.onRefresh()
        }
    }

    /**
     * Pages are added in the order categories, favorites, messages, so positions 0, 1 and 2 match
     * the fixed indices used in onTabSelected, refreshMessagesTab and refreshAllTabs. addTab runs
     * after the mediator is attached, because the mediator creates the tabs that getTabAt looks
     * up.
     */
    private fun setupTabs() {
        adapter = ProvidersHubAdapter(this)

        CategoriesFragment.create(this, chatView).apply {
            navigationCallbacks = this@apply
            adapter?.addFragment(this)
        }

        adapter?.addFragment(FavoritesFragment.newInstance(this))
        adapter?.addFragment(MessagesFragment.newInstance(this))

        binding?.also {
            // A limit of 2 keeps both neighbours of any page alive, so with three pages all of
            // them stay created.
            it.viewPager.offscreenPageLimit = 2
            it.viewPager.adapter = adapter

            // Tab views are inflated separately in addTab()
            TabLayoutMediator(it.tabLayout, it.viewPager) { _, _ -> }.attach()
            it.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabReselected(tab: TabLayout.Tab) { /* no-op */
                }

                // Logged-out users on tab 1 or 2 trigger onLoginRequired and skip clearing.
                // Logged-in users get the newly selected page cleared.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    refreshCategories()
                    selectedTab = tab.position
                    navigationCallbacks = adapter?.getFragmentAt(tab.position) as NavigationCallbacks
                    updateContentState()
                    if (tab.position == 1 || tab.position == 2) { //Favorites || Messages
                        if (!userProvider.getUser().isLogged()) {
                            onLoginRequired?.invoke(this@ProvidersHubFragment)
                            return
                        } else {
                            clearCurrentPage()
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) { /* no-op */
                }
            })
        }
        addTab(0, 3, R.string.providers_tab_title_search, R.drawable.prism_ic_tab_search)
        addTab(1, 3, R.string.providers_tab_title_favorites, R.drawable.ic_tab_favorites)
        addTab(2, 3, R.string.providers_tab_title_messages, R.drawable.ic_tab_messages)
    }


    /**
     * Tabs 1 and 2 show the retry state. Tab 0 shows loading only when this fragment is the deep
     * navigation controller's current screen.
     */
    private fun updateContentState() {
        if (selectedTab == 1 || selectedTab == 2) {
            showRetry()
        } else if (isCurrentScreen()) {
            showLoading()
        }
    }

    /**
     * Each event is consumed once through ifNotHandled. Its action is posted to the main looper,
     * so it runs after the observer callback returns.
     */
    private fun observeEvents() {
        eventTracker.messagesRefreshEvent.observe(this) {
            it.ifNotHandled { Handler(Looper.getMainLooper()).post { refreshMessagesTab() } }
        }

        eventTracker.searchTabEvent.observe(this) {
            it.ifNotHandled { Handler(Looper.getMainLooper()).post { selectSearchTab() } }
        }
    }

    /**
     * The badge view lives inside the custom view that addTab set on tab 2, so it is null until
     * the tabs exist. The toolbar badge text is updated separately afterwards.
     */
    override fun setPendingMessages(hasPendingMessages: Boolean, badgeText: String?, badgeClickMessage: String?) {
        val message = "A message quantity is provided but hasPendingMessages is False. No badge showing"
        Timber.tag(TAG).i(message)
        val viewToShow: TextView? = binding?.tabLayout?.getTabAt(2)?.customView?.findViewById(R.id.badge)
        viewToShow?.visibility = if (hasPendingMessages) View.VISIBLE else View.GONE


        updateBadgeText(badgeText, badgeClickMessage)
    }

    private fun observeViewModels() {
        observeEvents()
    }

    /**
     * Showing the hub always returns to the search tab before notifying the categories page.
     */
    override fun onShown() {
        selectSearchTab()
        (navigationCallbacks as? CategoriesFragment)?.onShown()
    }

    override fun onResume2() {
        super.onResume2()
        navigationCallbacks?.onResume2()
    }

    override fun onResume() {
        super.onResume()
        observeViewModels()
    }

    /**
     * The height is applied only when the root uses FrameLayout.LayoutParams; any other kind is
     * left unchanged.
     */
    override fun setProgress(height: Int) {
        val params = rootLayout?.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.height = height
            rootLayout?.layoutParams = params
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Converts 56 dp to pixels, for example 56 × 3.0 density = 168 px.
        scrollOffset = resources.displayMetrics.density * 56f
    }

    override fun onBackPressed() {
        super.onBackPressed()
        navigationCallbacks?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentProvidersHubBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        // The binding is dropped here rather than in onDestroyView.
        binding = null
        super.onDestroy()
    }

    override fun onPause() {
        // Subscriptions are cleared before the superclass pause runs.
        disposeSubscriptions()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAppBar(
            root = view.findViewById(R.id.rootView),
            appBarLayout = view.findViewById(R.id.appBarLayout),
            toolbarView = view.findViewById(R.id.toolbar)
        )
        setupToolbar()
        setupTabs()
        updateBadgeText()
    }

    override fun onScreenUpdate() {
        super.onScreenUpdate()
        navigationCallbacks?.onScreenUpdate()
    }

    private fun refreshMessagesTab() {
        (adapter?.getFragmentAt(2) as? MessagesFragment)?.refreshMessages()
    }

    /**
     * Only the favorites and messages pages have content to clear; the categories page falls
     * through to the empty branch.
     */
    private fun clearCurrentPage() {
        when (navigationCallbacks) {
            is FavoritesFragment -> {
                (navigationCallbacks as? FavoritesFragment)?.run {
                    getFavouritesView()?.clearFavourites()
                }
            }

            is MessagesFragment -> {
                (navigationCallbacks as? MessagesFragment)?.run {
                    getMessagesView()?.clearMessages()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Resets the favorites and messages pages, then either clears the current page for a logged-in
     * user or sends a logged-out user back to the search tab.
     */
    private fun refreshAllTabs() {
        (adapter?.getFragmentAt(1) as FavoritesFragment).refreshFavourites()
        (adapter?.getFragmentAt(2) as MessagesFragment).resetMessages()
        if (userProvider.getUser().isLogged()) {
            clearCurrentPage()
        } else {
            selectSearchTab()
        }
    }

    private fun scheduleTabRefresh() {
        // Waits 500 ms on the main looper before refreshing, and does not check whether the view
        // still exists.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshAllTabs()
        }, 500)
    }

    private fun selectSearchTab() {
        binding?.tabLayout?.getTabAt(0)?.select()
    }

    /**
     * Sets the minimum tab width from the full display width, for example 1080 px / 3 tabs = 360
     * px. The view is inflated without a parent.
     */
    private fun addTab(index: Int, numberTabs: Int, title: Int, icon: Int) {
        val layoutInflater = LayoutInflater.from(context)
        val tabView = layoutInflater.inflate(R.layout.item_tab_providers, null)
        val width = Resources.getSystem().displayMetrics.widthPixels
        tabView.minimumWidth = width / numberTabs

        tabView.findViewById<TextView>(R.id.tvTabTitle)?.setText(title)
        tabView.findViewById<ImageView>(R.id.ivTabIcon)?.setImageResource(icon)

        binding?.tabLayout?.getTabAt(index)?.setCustomView(tabView)
    }

    /**
     * True only while tab 0 was the last selected tab.
     */
    fun isSearchTabSelected() = selectedTab == 0

    private fun disposeSubscriptions() {
        disposables.clear()
    }

    /**
     * Compares by identity against the screen reported by the deep navigation controller.
     */
    fun isCurrentScreen() = deepNavigationController.getCurrentScreen() == this

    companion object {
        @JvmField
        var TAG = "ProvidersHubFragment"


        /**
         * Stores the chat view, later passed to CategoriesFragment.create, and the login callback
         * directly in fields on the new instance.
         */
        fun newInstance(chatView: ChatView?, onLoginRequired: ((ProvidersHubFragment) -> Unit)?): ProvidersHubFragment {
            return ProvidersHubFragment().apply {
                this.chatView = chatView
                this.onLoginRequired = onLoginRequired
            }
        }
    }
}
