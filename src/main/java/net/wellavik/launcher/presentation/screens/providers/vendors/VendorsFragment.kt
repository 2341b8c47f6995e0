/*
 * Shows a scrollable list of vendors and passes its logic to a VendorsPresenter. onCreate builds
 * that presenter from the fragment arguments, and the presenter then calls back through the
 * VendorsHostView methods here, such as showLoader, notifyAdapter, setTitle and openUrl. Filters
 * that arrive before the presenter exists wait in pendingFilters and are applied at the end of
 * onCreateView. The show, hide, pause and close lifecycle hooks keep the shared VendorsSearchState
 * object in step. Arguments must be set through newInstance, newBroadSearchInstance or
 * createArguments before onCreate runs, and the host context must implement FragmentNavigator.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.databinding.FragmentVendorsBinding
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.BaseFragment
import net.wellavik.launcher.presentation.core.BottomBarHost
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogDisplay
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogPresenter
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.VendorsHostView
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.VendorsAdapter
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.utils.PlannerUtils
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2 as ErrorStateAction
import net.mariages.launcher.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class VendorsFragment : BaseFragment(), VendorsHostView {

    /**
     * Koin resolves these dependencies the first time each property is read. This
     * GeoLocationManager goes to the presenter as its geolocation manager and supplies the last
     * known city in onCreateView.
     */
    private val webView: GeoLocationManager by inject()
    private val deepNavigation: DeepNavigationController by inject()
    private val environment: EnvironmentProvider by inject()
    private val userState: UserStateManager by inject()
    private val userDomain: UserProvider by inject()
    private val utils: WebUtils by inject()
    private val preferences: PreferencesProvider by inject()
    private val eventsManager: EventTracker by inject()

    // Only available while the fragment is attached to an AppCompatActivity
    private val loginDialog: LoginDialogDisplay? by lazy<LoginDialogDisplay?> {
        // The lazy block runs once, on first access. If the activity is not an AppCompatActivity
        // at that moment, the cached value stays null for the life of the fragment, and the login
        // prompt in the list click handler is skipped.
        val hostActivity = activity as? AppCompatActivity ?: return@lazy null
        // The last two lambdas wrap each payload in an Event and post it to the tracker's LiveData
        // streams with postValue, which can be called off the main thread.
        LoginDialogPresenter(
            hostActivity,
            environment,
            get<NetworkManager>(),
            userDomain,
            flagSystemManager,
            get<UrlsProvider>(),
            get<WebViewSettings>(),
            utils,
            preferences,
            get<PlannerUtils>(),
            { jsonString -> eventsManager.jsonEvents().postValue(Event(jsonString)) },
            { name -> eventsManager.nameEvents().postValue(Event(name)) },
        )
    }

    /**
     * onCreate assigns this. Reading it earlier throws, so getBanner, getGroupId, getTitle and
     * applyFilters check isInitialized first.
     */
    override lateinit var vendorsPresenter: VendorsView

    /**
     * onAttach casts the context to set this, so every navigator?. call is a no-op before
     * attachment.
     */
    private var navigator: FragmentNavigator? = null
    /**
     * Only the two factory methods set this, and it is not kept in the arguments, so a
     * VendorsFragment built any other way passes null to the presenter as mainChatScreen.
     */
    private var chatManager: ChatView? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so binding?. calls outside that window
     * do nothing.
     */
    private var binding: FragmentVendorsBinding? = null
    private var adapter: VendorsAdapter? = null
    /**
     * setupToolbar creates this only when extended filters are enabled. Otherwise it stays null
     * and updateFilterBadge changes no view.
     */
    private var filterButton: Button? = null

    // Accumulated vertical scroll of the list
    private var filterCount = 0

    /**
     * The adapter is null until setupViews runs updateFilterCheck, so loader calls made earlier
     * are dropped.
     */
    override fun showLoader() {
        adapter?.showLoader()
    }

    override fun hideLoadMore() {
        adapter?.hideLoader()
    }

    /**
     * Refresh completion and end of list both just remove the load-more footer.
     */
    override fun hideRefresh() = hideLoadMore()

    override fun showEndOfList() = hideLoadMore()

    /**
     * With new navigation the web view opens in the current deep navigation tab. Otherwise it
     * always targets tab index 1.
     */
    override fun setQuery(url: String) {
        if (flagSystemManager.isNewNavigationEnabled()) {
            navigator?.createWebViewFragment(url, deepNavigation.getCurrentTabIndex())
        } else {
            navigator?.createWebViewFragment(url, 1)
        }
    }

    /** Filters handed to the list before it was created; its first search applies them. */
    private var pendingFilters: Pair<Map<String, Any>, Boolean>? = null

    /**
     * Before onCreate there is no presenter, so the latest filters and reload flag are kept and
     * replayed by onCreateView. A later call overwrites an earlier pending pair.
     */
    override fun applyFilters(filters: Map<String, Any>, reload: Boolean) {
        if (!::vendorsPresenter.isInitialized) {
            pendingFilters = filters to reload
            return
        }
        // The shared city is pushed first so the presenter searches with the city currently held
        // in VendorsSearchState.
        vendorsPresenter.setCity(VendorsSearchState.getCity())

        // A "url" entry switches the list to that vendor URL and skips the presenter's normal
        // filter application. For example, a map holding only "url" still reaches the badge
        // update, which then counts 0.
        if (filters.containsKey("url")) {
            vendorsPresenter.setVendorState(filters["url"] as String, false)
        } else {
            vendorsPresenter.applyFilters(filters.toMutableMap(), reload)
        }

        // The badge is recomputed on both branches, from the same map the caller passed.
        applyFiltersInternal(filters)
    }

    /**
     * The toolbar click listener in setupToolbar also calls this, so tapping the toolbar jumps
     * back to the top.
     */
    override fun refresh() {
        // Ensure the app bar is expanded
        binding?.let {
            it.appBarLayout.setExpanded(true, false)
            it.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Returns without changing anything if either id is null or empty. Otherwise it writes title,
     * group and sector to the shared search state before reloading the presenter with them.
     * returnToList then brings deep navigation back to its root screen.
     */
    fun applySearch(queryToSend: String?, search: String?, title: String, returnToList: Boolean) {
        if (queryToSend.isNullOrEmpty() || search.isNullOrEmpty()) return

        setTitle(title)

        // queryToSend serves as the group id and the search hint, while search serves as the
        // sector id and selects the vendor list.
        VendorsSearchState.setGroupId(queryToSend)
        VendorsSearchState.setSectorId(search)
        VendorsSearchState.setTitle(title)

        vendorsPresenter.apply {
            showSearchHint(queryToSend)
            showVendorList(search)
            setCity(VendorsSearchState.getCity())
            hideFilters()
        }

        if (returnToList) {
            if (flagSystemManager.isNewNavigationEnabled()) {
                deepNavigation.showRootScreen()
            } else {
                deepNavigation.showRootScreen()
            }
        }
    }

    /**
     * Only the five listed keys count. Each one adds the size of a LinkedHashSet or ArrayList
     * value, and any other value type adds 0. Example: {"faqs" to ArrayList of 2, "diversity" to
     * LinkedHashSet of 1, "sort" to ArrayList of 3} gives 3, because "sort" is not a counted
     * category.
     */
    fun countActiveFilters(filterOptions: Map<String, Any>): Int {
        var count = 0

        val categories = listOf(
            "availability",
            "faqs",
            "popularPriceRange",
            "capacityRange",
            "diversity"
        )

        for (key in filterOptions.keys) {
            if (!categories.contains(key)) continue
            // Keys whose value is null are skipped.
            val filterCategory = filterOptions[key] ?: continue

            if (filterCategory is LinkedHashSet<*>) count += filterCategory.size
            if (filterCategory is ArrayList<*>) count += filterCategory.size
        }
        return count
    }

    /**
     * The presenter's refreshing flag follows the resumed state. The presenter's group id is
     * copied into the shared search state before tracking resumes.
     */
    override fun onHostStateChanged(isResumed: Boolean, isVisible: Boolean) {
        super.onHostStateChanged(isResumed, isVisible)

        val presenter = vendorsPresenter
        presenter.setRefreshing(isResumed)
        VendorsSearchState.setGroupId(presenter.getGroupId())

        onResumeTracking()
    }

    /**
     * Shared search state is paused before tracking stops.
     */
    override fun onPauseTracking() {
        super.onPauseTracking()

        VendorsSearchState.pause()
        onStopTracking()
    }

    /**
     * Each call builds a new adapter and replaces the old one. The click callback gets the item
     * index and its check view.
     */
    override fun updateFilterCheck() {
        val adapter = VendorsAdapter(vendorsPresenter, { index: Int, checkView: CheckView ->
            val view = checkView.takeIf { userDomain.getUser().isLogged() }
            val handled = view?.let {
                // An item that is already checked opens the favorites for that vendor's favorite
                // category. An unchecked item is checked at once and saved.
                if (checkView.isChecked()) {
                    navigator?.apply {
                        val provider = vendorsPresenter.getVendor(index)
                        openFavorites(provider?.getFavoriteCategoryId())
                    }
                } else {
                    // mark as favorite
                    view.setChecked(true)

                    vendorsPresenter.saveVendor(index, onSaveError = {
                        // unmark as favorite
                        view.setChecked(false)
                    })
                    // Makes this branch yield a non-null value, so a save attempt is not mistaken
                    // for the unhandled case below.
                    Unit
                }
            }

            // Not logged in (or nothing to open): ask the user to log in first
            if (handled == null) {
                loginDialog?.let { dialog ->
                    dialog.show({
                        // After login succeeds, the status update and dismissal are posted to the
                        // main looper, so they run on the UI thread whatever thread the callback
                        // came from.
                        Handler(Looper.getMainLooper()).post {
                            userState.setUserStatus("true", revokated = false)
                            dialog.dismiss()
                        }
                    }, null, null, false)
                }
            }
        }, userDomain, flagSystemManager.isScrollOffsetDisabled(), flagSystemManager.showVendorExtras(), preferences)
        // The adapter field is updated even when there is no binding. In that case the adapter
        // just isn't shown.
        binding?.recyclerView?.adapter = adapter
        this.adapter = adapter
    }

    /**
     * Does nothing without a context. The navigation icon goes back through the navigator.
     */
    fun setupToolbar() {
        val context = context ?: return

        toolbar?.apply {
            setNavigationIcon(R.drawable.prism_ic_back)
            setNavigationOnClickListener { navigator?.navigateBack() }
            setOnClickListener { refresh() }
        }

        // With extended filters, a custom button becomes the action view of the filter menu item
        // and the toolbar gets small right padding. Otherwise the plain filters menu is inflated.
        if (flagSystemManager.isExtendedFiltersEnabled()) {
            val filterView = createFilterButton(context)
            filterView.setText(R.string.title_filter)
            filterView.setOnClickListener { openFilters() }

            filterView.background = context.getDrawableCompat(R.drawable.selector_toolbar_filters_empty)
            filterButton = filterView

            toolbar?.apply {
                setPadding(
                    0,
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.spacing_small),
                    0
                )
                inflateMenu(R.menu.extended_filters)
                // filterButton is stored before this line, so updateFilterBadge can later restyle
                // the same view shown in the menu.
                menu.findItem(R.id.filter).actionView = filterButton
            }
        } else {
            toolbar?.inflateMenu(R.menu.filters)
        }

        // Returns true only for the filter item, which marks that click as consumed. Other items
        // are left unhandled.
        toolbar?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.filter -> {
                    openFilters()
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Re-attaches the bottom bar by detaching it and attaching it again.
     */
    override fun onPauseView() {
        detachBottomBar()
        attachBottomBar()
    }

    /**
     * Returns null until onCreate has created the presenter.
     */
    override fun getBanner(): String? {
        return if (::vendorsPresenter.isInitialized) vendorsPresenter.getTitle() else null
    }

    override fun setTitle(title: String) {
        binding?.run {
            titleText.text = title
            collapsingToolbar.setTitle(title)
        }
    }

    /**
     * Tracking resumes only while deep navigation reports this instance as its current screen.
     * onStopTracking below uses the same rule.
     */
    override fun onResumeTracking() {
        if (isTopFragment()) super.onResumeTracking()
    }

    /**
     * Passes the presenter's filter params and title, plus the shared city, to the navigator's
     * filter screen.
     */
    fun openFilters() {
        val presenter = vendorsPresenter
        navigator?.showFilters(
            presenter.getFilterParams(),
            presenter.getTitle(),
            VendorsSearchState.getCity()
        )
    }

    override fun onStopTracking() {
        if (isTopFragment()) super.onStopTracking()
    }

    /**
     * The style resource goes in as defStyleRes. The text size is set after the style and
     * overrides it at 13 sp.
     */
    fun createFilterButton(context: Context): Button {
        val button = Button(context, null, 0, R.style.font_small_semibold)
        button.isAllCaps = false
        button.gravity = Gravity.CENTER

        val hPadding = context.resources
            .getDimensionPixelOffset(R.dimen.spacing_large)
        val vPadding = context.resources
            .getDimensionPixelOffset(R.dimen.spacing_small)
        button.setPadding(hPadding, vPadding, hPadding, vPadding)
        button.textSize = 13F

        return button
    }

    /**
     * Needs the context to be an Activity. The dialog is built on the UI thread and shown only if
     * the activity is not finishing.
     */
    override fun showGpsDialog() {
        val activity = context as? Activity ?: return
        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(null)
            builder.setMessage(R.string.enable_gps)
            builder.setPositiveButton(R.string.alert_button_ok) { alertDialog, _ ->
                alertDialog.dismiss()
            }

            val alertDialog = builder.create()
            if (!activity.isFinishing) alertDialog.show()
        }
    }

    override fun getGroupId(): String? {
        return if (::vendorsPresenter.isInitialized) vendorsPresenter.getGroupId() else null
    }

    /**
     * The label is the title_filter string, followed by a space and the count when the count is
     * positive. For example, a counter of 3 gives that string plus " 3" with the selected
     * background and white-to-dark colors. A counter of 0 or less gives the plain label with the
     * empty background and accent-to-white colors.
     */
    fun updateFilterBadge(counter: Int) {
        val context = context ?: return
        var buttonText = context.getString(R.string.title_filter)

        if (counter > 0) buttonText = "$buttonText $counter"

        filterButton?.also { button ->
            button.text = buttonText
            val textColor = if (counter < 1) R.color.selector_color_accent_to_white
            else R.color.selector_color_white_to_dark
            button.setBackgroundResource(
                if (counter < 1) R.drawable.selector_toolbar_filters_empty
                else R.drawable.selector_toolbar_filters_selected
            )
            getContext()?.let { button.setTextColor(ContextCompat.getColorStateList(it, textColor)) }
        }
    }

    fun setupViews() {
        // Does nothing before onCreateView has set the binding.
        val binding = binding ?: return
        val recycler = binding.recyclerView

        // The list starts hidden, and notifyAdapter makes it visible once data arrives.
        recycler.gone()
        recycler.setHasFixedSize(false)
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The header is shown as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) vendorsPresenter.setHeaderVisible(true)
            }

            override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recycler, dx, dy)
                // Each scroll delta is added to the running total unless the flag disables it. For
                // example, dy 30 and then dy -10 pass 30 and then 20 to setVerticalOffset.
                if (!flagSystemManager.isScrollOffsetDisabled()) {
                    filterCount += dy
                    setVerticalOffset(filterCount)
                }
            }
        })
        // Any non-zero app bar offset, meaning it is partly or fully collapsed, also shows the
        // header.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset != 0) vendorsPresenter.setHeaderVisible(true)
            }
        )

        // The adapter is created last, after the layout manager and listeners are in place.
        updateFilterCheck()
    }

    /**
     * Closes the shared search state before tracking stops.
     */
    override fun onCloseView() {
        super.onCloseView()

        VendorsSearchState.close()
        onStopTracking()
    }

    /**
     * Only hides the presenter's loader.
     */
    fun reload() {
        vendorsPresenter.hideLoader()
    }

    /**
     * Hides the header and closes the shared search state before tracking stops.
     */
    override fun onHideView() {
        super.onHideView()

        vendorsPresenter.setHeaderVisible(false)
        VendorsSearchState.close()
        onStopTracking()
    }

    /**
     * Counts the active filter entries and shows that number on the toolbar filter button.
     */
    fun applyFiltersInternal(filterOptions: Map<String, Any>) {
        val counter = countActiveFilters(filterOptions)
        updateFilterBadge(counter)
    }

    /**
     * Whether this fragment is on top of the navigation stack.
     */
    fun isTopFragment(): Boolean {
        // True only when deep navigation's current screen is this exact instance.
        return deepNavigation.getCurrentScreen() == this
    }

    /**
     * Opens a vendor by URL alone, in the current deep navigation tab, with no titles or sector.
     */
    override fun openVendorUrl(url: String) {
        navigator?.openVendor(
            destinationRootTitle = null,
            destinationFragmentTitle = null,
            sectorId = null,
            url = url,
            fragmentNavigation = deepNavigation.getCurrentTabIndex()
        )
    }

    override fun showContent() {
        vendorsPresenter.showContent()
    }

    /**
     * If the activity is not a BottomBarHost, or attaching fails, the error is only printed and
     * creation continues without a bottom bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            bottomBar = (activity as BottomBarHost).getBottomBar()
            attachBottomBar()
        } catch (error: Throwable) {
            error.printStackTrace()
        }

        // Stores the standard 56 dp toolbar height in pixels.
        toolbarHeight = dpToPx(56F).toFloat()
    }

    /**
     * A context that does not implement FragmentNavigator ends with a rethrown ClassCastException
     * that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            navigator = context as FragmentNavigator
        } catch (exception: ClassCastException) {
            throw ClassCastException("$context must implement ProvidersNavigator!")
        }
    }

    /**
     * Creating the fragment without arguments throws. Each argument missing from the bundle
     * becomes an empty string for the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init parameters
        val args = arguments
            ?: throw IllegalArgumentException("Missing arguments to start the VendorsFragment!")

        // create new presenter to handle view
        vendorsPresenter = VendorsPresenter(
            view = this,
            groupId = args.getString(groupIdArgKey) ?: "",
            sectorId = args.getString(sectorIdArgKey) ?: "",
            title = args.getString(titleArgKey) ?: "",
            deepLink = args.getString(deepLinkArgKey) ?: "",
            broadSearch = args.getString(broadSearchArgKey) ?: "",
            countryId = args.getString(countryIdArgKey) ?: "",
            analyticsUtils = get<TrackingApi>(),
            geolocationManager = webView,
            plannerDeepNavigationController = deepNavigation,
            mainChatScreen = chatManager,
            nativeChatManager = get<ChatEventsManager>(),
            endpointsConfig = environment,
            userProvider = userDomain,
            flagSystemManager = flagSystemManager,
            webUtils = utils,
            cookiesManager = get<SessionStorage>(),
            happyMomentsManager = get<HappyMomentsManager>()
        )
    }

    /**
     * Steps run in this order: bind and register the app bar views, set the city, build the
     * toolbar and list, hide the filters panel unless filters are pending, reset the badge, and
     * finally replay any pending filters, which sets the real badge count.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = FragmentVendorsBinding.inflate(inflater, container, false)
        val rootView = view.rootView
        setAppBarViews(view.rootView, view.appBarLayout, view.toolbar)
        binding = view

        // Set the filter info if needed
        if (flagSystemManager.isExtendedFiltersEnabled()) {
            // The city is applied only when extended filters are enabled and a last city exists.
            webView.getLastCity()?.also { city ->
                vendorsPresenter.setCity(city)
            }
        }

        // and the options menu
        setupToolbar()

        // setup the rest of widgets (scroll listeners, adapter, etc)
        setupViews()

        // The filters panel stays hidden unless pending filters are about to be applied.
        if (pendingFilters == null) vendorsPresenter.hideFilters()

        updateFilterBadge(0)

        // Filters handed over before the list existed make its first search.
        pendingFilters?.let { (filters, reload) ->
            pendingFilters = null
            applyFilters(filters, reload)
        }

        return rootView
    }

    /**
     * Dropping the binding makes later view updates through binding?. do nothing once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The presenter's favourite saving is called with false before tracking stops.
     */
    override fun onPause() {
        vendorsPresenter.saveFavourite(false)
        onStopTracking()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        onResumeTracking()
    }

    /**
     * State is saved under the plain keys "title", "sectorId" and "deepLink". The search hint is
     * stored as "sectorId" and the subtitle as "deepLink".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        vendorsPresenter.apply {
            // save current state of the fragment
            outState.putString("title", getTitle())
            outState.putString("sectorId", getSearchHint())
            outState.putString("deepLink", getSubtitle())
        }
    }

    /**
     * Uses the same tab rule as setQuery: the current tab with new navigation, otherwise tab 1.
     */
    override fun openUrl(url: String) {
        if (flagSystemManager.isNewNavigationEnabled()) {
            navigator?.createWebViewFragment(url, deepNavigation.getCurrentTabIndex())
        } else {
            navigator?.createWebViewFragment(url, 1)
        }
    }

    /**
     * Returns the presenter's search hint, or null before the presenter exists.
     */
    override fun getTitle(): String? {
        return if (::vendorsPresenter.isInitialized) vendorsPresenter.getSearchHint() else null
    }

    /**
     * Shows the connection error in the fragment's container and hands over the presenter, cast to
     * ErrorStateAction, as the error-state handler.
     */
    override fun onConnectionError(
        isLoadMoreError: Boolean,
        trackingInfo: String
    ) {
        super.showConnectionError(
            container,
            vendorsPresenter as ErrorStateAction,
            isLoadMoreError,
            trackingInfo
        )
    }

    override fun getViewActivity(): Activity? {
        return activity
    }

    /**
     * Redraws every row and then shows the list that setupViews hid.
     */
    override fun notifyAdapter() {
        // notify the adapter data set has been changed
        adapter?.notifyDataSetChanged()

        binding?.recyclerView?.visible()
    }

    /**
     * Shows content, copies the presenter's group id into the shared search state, and resumes
     * tracking if this is the top screen.
     */
    override fun onShowView() {
        super.onShowView()

        val presenter = vendorsPresenter
        presenter.showContent()
        VendorsSearchState.setGroupId(presenter.getGroupId())
        onResumeTracking()
    }

    companion object {
        // Fragment argument keys.
        private val titleArgKey =
            VendorsFragment::class.java.name + ".title"
        /**
         * Keys are prefixed with the class name, for example
         * "net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment.groupId", so
         * they do not collide with other bundle entries.
         */
        private val groupIdArgKey =
            VendorsFragment::class.java.name + ".groupId"
        /**
         * The sector, deep link, broad search and country keys follow the same class-name prefix.
         */
        private val sectorIdArgKey =
            VendorsFragment::class.java.name + ".sectorId"
        private val deepLinkArgKey =
            VendorsFragment::class.java.name + ".deepLink"
        private val broadSearchArgKey =
            VendorsFragment::class.java.name + ".broadSearch"
        private val countryIdArgKey =
            VendorsFragment::class.java.name + ".countryId"

        /**
         * Builds a fragment for a group or sector search with no broad search, and keeps the chat
         * screen on the instance.
         */
        fun newInstance(
            title: String?,
            groupId: String?,
            sectorId: String?,
            deepLink: String?,
            countryId: String,
            chatManager: ChatView,
        ): VendorsFragment {
            return VendorsFragment().also {
                it.arguments = createArguments(
                    title = title,
                    groupId = groupId,
                    sectorId = sectorId,
                    deepLink = deepLink,
                    broadSearch = null,
                    countryId = countryId
                )
                it.chatManager = chatManager
            }
        }

        /**
         * A broad search uses the query text as the title too, and sets no group, sector or deep
         * link.
         */
        fun newBroadSearchInstance(
            broadSearch: String,
            countryId: String,
            chatManager: ChatView,
        ): VendorsFragment {
            return VendorsFragment().also {
                it.arguments = createArguments(
                    title = broadSearch,
                    groupId = null,
                    sectorId = null,
                    deepLink = null,
                    broadSearch = broadSearch,
                    countryId = countryId
                )
                it.chatManager = chatManager
            }
        }

        /**
         * Creates the arguments of the fragment.
         */
        fun createArguments(
            title: String?,
            groupId: String?,
            sectorId: String?,
            deepLink: String?,
            broadSearch: String?,
            countryId: String?,
        ) = Bundle().apply {
            // Null values are stored as null entries, and onCreate turns them into empty strings.
            putString(titleArgKey, title)
            putString(groupIdArgKey, groupId)
            putString(sectorIdArgKey, sectorId)
            putString(deepLinkArgKey, deepLink)
            putString(broadSearchArgKey, broadSearch)
            putString(countryIdArgKey, countryId)
        }
    }
}
