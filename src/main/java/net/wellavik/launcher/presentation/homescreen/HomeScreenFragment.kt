/*
 * Drives the launcher's home screen: a card list inside a bottom sheet, a user menu that slides in
 * from the right, and the dialogs opened from both. Koin supplies a home view model, a view model
 * shared with the host activity, and helper services. onCreate builds the bottom sheet manager and
 * card click observers, and onViewCreated wires the cached views and then subscribes to many
 * LiveData streams, most carrying one-shot Event values read through getContentIfNotHandled. State
 * flows from the home view model out to the shared one (badge, alerts, deep links, loading), while
 * shared events flow back in (collapse, scroll, search text). Views are found once by id and
 * cached until onDestroyView, and the sheet manager lives from onCreate to onDestroy.
 */
package net.wellavik.launcher.presentation.homescreen

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.theartofdev.edmodo.cropper.CropImage
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_messages.managers.MessagesManager
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FlagSystemManager
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationHost
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorStruct
import net.wellavik.launcher.presentation.BR
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmFragment
import net.wellavik.launcher.presentation.base.mvvm.LauncherViewModel
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.HomeCardsAdapter
import net.wellavik.launcher.presentation.homescreen.cards.factory.HomeCardsFactory
import net.wellavik.launcher.presentation.homescreen.dialog.editprofile.EditProfileDialogFragment
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialogFragment
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialogFragment
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.launcher.presentation.homescreen.widget.usermenu.UserMenuAdapter
import net.wellavik.launcher.presentation.utils.AccessibilityHelper
import net.wellavik.launcher.presentation.utils.BottomSheetStateListener
import net.wellavik.launcher.presentation.utils.HomeBottomSheetManager
import net.wellavik.launcher.presentation.utils.ImageCropHandler
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.lib_events.interfaces.EventsProvider
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.AnalyticsUtils
import net.wellavik.libs.lib_tracking.utils.ErrorTrackingFormatter
import net.wellavik.planner.android.utils.PlannerAndroidUtils
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Serves as a NavigationHost whose navigation uses this fragment's childFragmentManager, and as a
 * BottomSheetStateListener through refreshBottomSheetState, which copies the sheet's expanded flag
 * into the view model.
 */
@Suppress("LargeClass")
class HomeScreenFragment :
    BaseMvvmFragment<HomeScreenViewModel>(),
    KoinComponent,
    AccessibilityHelper,
    NavigationHost,
    BottomSheetStateListener {

    // region Vars
    override val layoutId = R.layout.fragment_home_screen
    /**
     * Maps view ids to views of the current hierarchy; only successful lookups are stored, and
     * onDestroyView empties the map so a recreated view never gets views from the old hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Only newInstance sets this. An instance created any other way leaves the view model's chat
     * manager as it is.
     */
    private var chatManager: ChatManager? = null
    override var currentDialog: androidx.appcompat.app.c? = null
    /**
     * Created in onCreate before any view exists, given its views in setupBottomSheet, then
     * released and nulled in onDestroy; every use goes through a safe call, so calls after
     * onDestroy do nothing.
     */
    var bottomSheetManager: HomeBottomSheetManager? = null
        private set

    // endregion

    // region Lazy instances
    override val navigationFragmentManager: FragmentManager by lazy { childFragmentManager }
    private val analyticsUtils: AnalyticsUtils by inject()
    private val plannerDeepNavigation: PlannerDeepNavigation by inject()
    override val viewModel: HomeScreenViewModel by viewModel()
    private val parentViewModel: LauncherViewModel by sharedViewModel()
    /**
     * Koin resolves the factory registered under this qualifier, built with this fragment and the
     * shared view model; it is first touched when cardsAdapter is resolved in onCreate.
     */
    private val cardsFactory: HomeCardsFactory by inject(named("hscFactoryV1")) {
        parametersOf(this, parentViewModel)
    }
    /**
     * One adapter instance per fragment: it gets click observers in onCreate and is attached to
     * the list in onViewCreated.
     */
    private val cardsAdapter: HomeCardsAdapter by inject { parametersOf(cardsFactory) }
    private val eventsProvider: EventsProvider by inject()
    private val userProvider: UserProvider by inject()
    private val messagesManager: MessagesManager by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val plannerUtils: PlannerAndroidUtils by inject()
    private val flagSystemManager: FlagSystemManager by inject()
    private val consentManager: ConsentManager by inject()

    /**
     * Rebuilt on each read; pairs the generated binding ids with both view models so the layout
     * can bind to the home and the shared launcher view model.
     */
    override val bindingVariables: Map<Int, ViewModel>
        get() = mapOf(Pair(BR.viewModel, viewModel), Pair(BR.launcherViewModel, parentViewModel))
    // endregion

    // region Base functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is set only by newInstance, so for a fragment built any other way this does
        // nothing and the view model keeps whatever manager it already holds.
        chatManager?.let { viewModel.setChatManager(it) }
        // Built before the view exists so lifecycle callbacks and observers can reach it; its
        // views are handed over later in setupBottomSheet.
        bottomSheetManager = HomeBottomSheetManager(parentViewModel, viewModel, plannerUtils)
        // Bound to the fragment's own lifecycle rather than the view's, so these click observers
        // are registered once per fragment instance, not once per created view.
        observeCards(cardsAdapter, this)
        // Three placeholder cards show until the first card list arrives.
        cardsAdapter.setPlaceholderCount(3)
    }

    /**
     * Every step reads views through findCachedView, so all must run after inflation;
     * setupBottomSheet depends on the manager built in onCreate, and resetUserMenuPosition parks
     * the menu off-screen before anything can open it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        resetUserMenuPosition()
        applyToolbarStyle()
        setupBottomSheet()
        observeViewModel()
        // The list is configured only when the layout contains it; the safe call skips setup
        // otherwise.
        findCachedView<RecyclerView>(R.id.rv_cards)?.let { setupCardsList(it, cardsAdapter) }
        // The !! throws if the layout lacks the error view.
        findCachedView<ConnectionErrorView>(R.id.connectionErrorView)!!.bind(viewModel, this)
    }

    override fun onResume() {
        super.onResume()
        // needsRefresh acts as a one-shot flag: it is cleared before refreshing, so later resumes
        // skip the refresh until something sets it true again; null counts as false.
        if (true == parentViewModel.needsRefresh.value) {
            parentViewModel.needsRefresh.value = false
            refreshBottomSheetState()
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, then nulled so any later safe call on the manager
        // becomes a no-op.
        bottomSheetManager?.release()
        bottomSheetManager = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is gone so the next onViewCreated looks up views in the new
        // hierarchy instead of reusing stale ones.
        clearViewCache()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The crop observer in observeViewModel starts the crop activity with a request code taken
        // from its event; only these three codes are handled here, and any other request code is
        // ignored.
        when (requestCode) {
            13001,
            13002,
            13003,
            -> {
                val result = CropImage.getActivityResult(data)
                // Three outcomes: RESULT_OK hands the cropped uri and request code to
                // ImageCropHandler, RESULT_CANCELED only posts false to isUploadingImage without
                // calling the handler, and any other result code calls the handler with a null
                // uri.
                when (resultCode) {
                    Activity.RESULT_OK -> ImageCropHandler.handleCropResult(
                        viewModel,
                        result.uri,
                        requestCode,
                    )

                    Activity.RESULT_CANCELED -> viewModel.homeState.isUploadingImage.postValue(false)
                    else -> ImageCropHandler.handleCropResult(
                        viewModel,
                        null,
                        requestCode,
                    )
                }
            }
        }
    }

    /**
     * Raises the shared loading event with true; hideLoading clears it when the view model emits
     * hideLoadingEvent.
     */
    override fun onTabSelected() {
        super.onTabSelected()
        showLoading()
    }

    override fun onTabReselected() {
        super.onTabReselected()
        showLoading()
    }

    /**
     * Marks home visible for the launcher and re-reads the sheet state into the view model when
     * this screen comes back to the front.
     */
    override fun onReturnToScreen() {
        super.onReturnToScreen()
        parentViewModel.homeVisibleEvent.value = Event(true)
        refreshBottomSheetState()
    }

    override fun onNavigationChanged(isForward: Boolean, animated: Boolean) {
        // The visibility event fires only when navigation's current fragment is this instance, but
        // the sheet state is refreshed on every navigation change.
        if (plannerDeepNavigation.getCurrentFragment() == this) {
            parentViewModel.homeVisibleEvent.value = Event(true)
        }
        refreshBottomSheetState()
    }
    // endregion

    // region UserMenu callbacks
    override fun refreshBottomSheetState() {
        // A null manager, before onCreate or after onDestroy, reports collapsed, so the view model
        // receives false.
        viewModel.setBottomSheetExpanded(bottomSheetManager?.isExpanded() == true)
    }
    // endregion

    // region Other functions
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {
        // view is null before onCreateView and after onDestroyView.
        view?.findViewById<T?>(id) ?: return null
    }.let { if (it == null) it else it as T }

    private fun clearViewCache() = viewCache.clear()

    private fun observeCards(
        adapter: HomeCardsAdapter,
        owner: LifecycleOwner,
    ) = adapter.clickEvents.run {
        keepSearchingVendorsClick.observe(owner) { category -> openVendorSearch(category) }
        reloadClick.observe(owner) { viewModel.reloadCards() }
        vendorTeamItemClick.observe(owner) { item -> viewModel.onVendorTeamItemClick(item) }
    }

    private fun setupCardsList(
        recycler: RecyclerView,
        adapter: HomeCardsAdapter,
    ) {
        recycler.layoutManager = LinearLayoutManager(activity)

        // The count check keeps a repeat call on the same RecyclerView from stacking a second
        // divider.
        if (recycler.itemDecorationCount == 0) {
            recycler.addItemDecoration(createDividerDecoration())
        }
        recycler.adapter = adapter
        // Nested scrolling is turned off for this list, which sits inside the sheet's
        // NestedScrollView.
        ViewCompat.setNestedScrollingEnabled(recycler, false)
    }

    private fun applyToolbarStyle() {
        // Despite its name, alpha is a fully transparent color, so the toolbar background, title
        // and subtitle become invisible; also rerun on toolbarStyleEvent to restore this style.
        val alpha = Color.TRANSPARENT
        findCachedView<Toolbar>(R.id.toolbar)!!.setBackgroundColor(alpha)
        findCachedView<TextView>(R.id.toolbar_title)!!.setTextColor(alpha)
        findCachedView<TextView>(R.id.toolbar_subtitle)!!.setTextColor(alpha)
        // SRC_ATOP tints only the icon's own pixels white.
        findCachedView<ImageView>(R.id.message)!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    private fun setupBottomSheet() {
        // Passes the context and eleven views to the manager; the arguments are evaluated only
        // when the manager is non-null, and each !! throws if the layout lacks that id.
        bottomSheetManager?.setup(
            requireContext(),
            findCachedView<FrameLayout>(R.id.bottomsheet_home_cards)!!,
            findCachedView<FrameLayout>(R.id.root)!!,
            findCachedView<Countdown>(R.id.countdown)!!,
            findCachedView<ImageView>(R.id.background_image)!!,
            findCachedView<Toolbar>(R.id.toolbar)!!,
            findCachedView<TextView>(R.id.toolbar_title)!!,
            findCachedView<TextView>(R.id.toolbar_subtitle)!!,
            findCachedView<ImageView>(R.id.message)!!,
            findCachedView<ImageView>(R.id.arrow)!!,
            findCachedView<NestedScrollView>(R.id.bottomsheet_nestedscroll)!!,
            findCachedView<RecyclerView>(R.id.rv_cards)!!,
        )

        // Guests are sent to login; a logged-in user with a collapsed sheet gets a toggle.
        findCachedView<Countdown>(R.id.countdown)!!.setOnClickListener {
            if (userProvider.user.isLogged()) {
                val manager = bottomSheetManager
                // An expanded sheet opens the profile editor instead of toggling
                if (manager != null && manager.isExpanded()) {
                    openEditProfile()
                    return@setOnClickListener
                }
                bottomSheetManager?.toggle()
            } else {
                viewModel.goToLogin()
            }
        }

        // Same as the countdown except that a logged-in user always toggles, with no profile
        // editor shortcut.
        findCachedView<ConstraintLayout>(R.id.clUserHeader)!!.setOnClickListener {
            if (userProvider.user.isLogged()) {
                bottomSheetManager?.toggle()
            } else {
                viewModel.goToLogin()
            }
        }

        // Both icons toggle the sheet whether or not the user is logged in.
        findCachedView<ImageView>(R.id.ivBottomSheetToggle)!!.setOnClickListener { bottomSheetManager?.toggle() }
        findCachedView<ImageView>(R.id.ivBottomSheetHandle)!!.setOnClickListener { bottomSheetManager?.toggle() }

        val closeIconContext = requireContext()
        // The close icon and the overlay below each get their own GestureDetector; only a
        // completed single tap hides the menu.
        findCachedView<ImageView>(R.id.ivCloseUserMenu)!!.setOnTouchListener(
            object : View.OnTouchListener {
                private val gestureDetector = GestureDetector(
                    closeIconContext,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            hideUserMenu()
                            return true
                        }
                    },
                )

                // Returns what the detector reports for the event, which is true after
                // onSingleTapUp hides the menu.
                override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
            },
        )
        val overlayContext = requireContext()
        // Tapping the dimmed overlay outside the menu closes it the same way as the close icon.
        findCachedView<View>(R.id.vUserMenuOverlay)!!.setOnTouchListener(
            object : View.OnTouchListener {
                private val gestureDetector = GestureDetector(
                    overlayContext,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            hideUserMenu()
                            return true
                        }
                    },
                )

                override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
            },
        )
    }

    /**
     * Runs on each userMenuGroups emission: a fresh adapter over the current groups, with fresh
     * listeners, replaces the old one, while the divider is added only while the list has none.
     * Returns null and changes nothing if the list view is missing.
     */
    private fun setupUserMenu(): RecyclerView? = findCachedView<RecyclerView>(R.id.rvItems)
        ?.apply {
            layoutManager = LinearLayoutManager(context)
            val userMenuAdapter = UserMenuAdapter(
                viewModel.homeState.userMenuGroups,
                viewModel,
            )
            adapter = userMenuAdapter
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    com.yqritc.recyclerviewflexibledivider.b.a(context).l(userMenuAdapter).k(),
                )
            }
            setupUserMenuListeners(userMenuAdapter)
        }

    /**
     * Sends click and show tracking events, then slides the menu from its parked offset to
     * translationX 0 in 300 ms; accessibility focus moves to the menu only once the animation
     * ends.
     */
    private fun openUserMenu() {
        analyticsUtils.trackEvent(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_menu+native', 0, 1);",
        )
        analyticsUtils.trackEvent(
            "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_menu+native', 0, 1);",
        )
        findCachedView<View>(R.id.clUserMenu)!!.apply {
            animate()
                .translationX(0f)
                .setDuration(300)
                .withEndAction { requestAccessibilityFocus(findCachedView<View>(R.id.clUserMenu)!!) }
                .start()
        }
    }

    private fun hideUserMenu() {
        // postValue, so observers see the closed flag on a later main-thread pass rather than at
        // once.
        viewModel.homeState.isUserMenuOpen.postValue(false)
        // Translating by the screen width moves the menu fully off the right edge; on a 1080 px
        // wide display it ends 1080 px right of its layout place.
        val width = requireContext().resources.displayMetrics.widthPixels
        findCachedView<View>(R.id.clUserMenu)!!.apply {
            animate()
                .translationX(width.toFloat())
                .setDuration(300L)
                .start()
        }
        // The avatar border returns to white whenever the menu closes.
        findCachedView<RoundedImageView>(R.id.ivUserAvatar)!!.setBorderColor(Color.WHITE)
    }

    private fun resetUserMenuPosition() {
        findCachedView<View>(R.id.clUserMenu)!!.apply {
            // Setting x, not translationX, puts the menu's left edge at the screen width whatever
            // its layout left is; with left 0 and width 1080, translationX becomes 1080, and
            // openUserMenu later animates it back to 0.
            this.x = requireContext().resources.displayMetrics.widthPixels.toFloat()
        }
    }

    private fun showLoading() {
        parentViewModel.loadingEvent.value = Event(true)
    }

    private fun hideLoading() {
        parentViewModel.loadingEvent.value = Event(false)
    }

    private fun handleLoadingState(state: ViewState) {
        // Exactly one of three views stays visible: the error view for Error, the content for
        // Content, the loader for Loading and Idle.
        when (state) {
            is ViewState.Error -> {
                // A null flag counts as a non-connection error; for example an error with a null
                // flag calls format with true and showError with false.
                val isConnectionError = state.isConnectionError ?: false
                val trackingLabel = ErrorTrackingFormatter().format(
                    !isConnectionError,
                    "HomeScreenFragment",
                    state.error,
                )

                findCachedView<ConnectionErrorView>(R.id.connectionErrorView)!!.showError(isConnectionError, trackingLabel)
                findCachedView<CoordinatorLayout>(R.id.clContent)!!.visibility = View.GONE
                findCachedView<CorporateLoadingView>(R.id.loadingView)!!.visibility = View.GONE
            }

            is ViewState.Content -> {
                findCachedView<CoordinatorLayout>(R.id.clContent)!!.visibility = View.VISIBLE
                findCachedView<ConnectionErrorView>(R.id.connectionErrorView)!!.hide()
                findCachedView<CorporateLoadingView>(R.id.loadingView)!!.visibility = View.GONE
            }

            is ViewState.Loading,
            ViewState.Idle,
            -> {
                findCachedView<CorporateLoadingView>(R.id.loadingView)!!.visibility = View.VISIBLE
                findCachedView<ConnectionErrorView>(R.id.connectionErrorView)!!.hide()
                findCachedView<CoordinatorLayout>(R.id.clContent)!!.visibility = View.GONE
                // Only the loading and idle branch tells the launcher that content is loading.
                parentViewModel.contentLoadingEvent.postValue(Event(true))
            }
        }
    }

    private fun handleWidgetIntent() {
        // A null activity, intent or extras gives null, which fails the == true check below.
        val openEditProfileDialog = this.activity?.intent?.extras?.getBoolean(
            "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET",
            false,
        )
        if (openEditProfileDialog == true) {
            analyticsUtils.trackEvent(
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);",
            )
            // The extra is removed before the editor opens, so a later widgetIntentCheck emission
            // does not reopen it.
            this.activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            openEditProfile(fromWidget = true)
        }
    }

    private fun observeParentViewModel() {
        parentViewModel.scrollToCardEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { position ->
                findCachedView<RecyclerView>(R.id.rv_cards)?.smoothScrollToPosition(position)
            }
        }
        // Only the intent half of the pair is used.
        parentViewModel.startActivityEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { (intent, _) -> startActivity(intent) }
        }
    }

    /**
     * All but two of these observers use viewLifecycleOwner, so they are dropped with the view and
     * added again on each onViewCreated; userMenuGroups and pendingActionEvent observe with the
     * host activity instead, and the cast throws if the host is not an AppCompatActivity.
     */
    private fun observeViewModel() {
        viewModel.homeState.deepLink.observe(viewLifecycleOwner) { deepLink ->
            if (!TextUtils.isEmpty(deepLink)) {
                // TextUtils.isEmpty treats null as empty, so the !! runs only on a non-empty link.
                parentViewModel.deepLinkEvent.value = Event(deepLink!!)
            }
        }
        viewModel.homeState.viewStateEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { state -> handleLoadingState(state) }
        }
        viewModel.homeState.specialOfferEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { offer -> parentViewModel.specialOfferEvent.value = Event(offer) }
        }
        parentViewModel.removedCardsEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { positions -> positions.forEach { cardsAdapter.notifyItemRemoved(it) } }
            // onCardsRemoved runs on every emission, including one whose content was already
            // consumed.
            viewModel.onCardsRemoved()
        }
        parentViewModel.openUserMenuEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { openUserMenu() }
        }
        viewModel.homeState.closeUserMenuEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { hideUserMenu() }
        }
        // Each emission rebuilds the menu list through setupUserMenu.
        viewModel.homeState.userMenuGroups.observeQueue(context as AppCompatActivity) { setupUserMenu() }
        viewModel.homeState.pendingActionEvent.observe(context as AppCompatActivity) { event ->
            event?.getContentIfNotHandled { refreshBottomSheetState() }
        }
        viewModel.homeState.showLoadingEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { showLoading() }
        }
        viewModel.homeState.openVendorSearchEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { source -> showVendorSearchDialog(source) }
        }
        viewModel.homeState.hideLoadingEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { hideLoading() }
        }
        viewModel.homeState.toolbarStyleEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { applyToolbarStyle() }
        }
        viewModel.homeState.transitionEvent.observe(viewLifecycleOwner) { event ->
            val activity = activity
            // With no activity the event is left unconsumed, so a later delivery can still apply
            // the transition.
            if (activity != null) {
                event?.getContentIfNotHandled { transition ->
                    activity.overridePendingTransition(transition.enterAnimation, transition.exitAnimation)
                }
            }
        }
        viewModel.homeState.cardsRangeChangedEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { (start, count) -> cardsAdapter.notifyItemRangeChanged(start, count) }
        }
        // Forwarded only when title and url are both non-empty, home is navigation's current
        // fragment and the user menu is not open, with null counting as closed.
        viewModel.homeState.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() &&
                alert.url.isNotEmpty() &&
                plannerDeepNavigation.getCurrentFragment() is HomeScreenFragment &&
                viewModel.homeState.isUserMenuOpen.value != true
            ) {
                parentViewModel.alert.value = alert
            }
        }
        parentViewModel.openLinkEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { (_, url) -> viewModel.openUrl(url) }
        }
        viewModel.homeState.openEditProfileEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { openEditProfile() }
        }
        viewModel.homeState.refreshBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { refreshBottomSheetState() }
        }
        parentViewModel.collapseBottomSheet.observe(viewLifecycleOwner) { collapse ->
            if (collapse) {
                // Resetting the flag before collapsing keeps a redelivered true, for example to
                // the next view's observer, from collapsing again; the resulting false emission is
                // ignored.
                parentViewModel.collapseBottomSheet.value = false
                bottomSheetManager?.setExpanded(false)
            }
        }
        viewModel.homeState.scrollToTopEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { findCachedView<RecyclerView>(R.id.rv_cards)?.scrollToPosition(0) }
        }
        viewModel.homeState.toggleBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { bottomSheetManager?.toggle() }
        }
        viewModel.homeState.openUrlEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { url -> viewModel.openUrl(url) }
        }
        parentViewModel.isBottomNavigationVisible.observe(viewLifecycleOwner) { visible ->
            viewModel.homeState.isBottomNavigationVisible = visible
        }
        viewModel.homeState.cropImageEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { (uri, requestCode) ->
                startActivityForResult(CropImage.activity(uri).getIntent(requireContext()), requestCode)
            }
        }
        viewModel.homeState.expandBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { bottomSheetManager?.setExpanded(true) }
        }
        viewModel.homeState.badgeCount.observe(viewLifecycleOwner) { count ->
            parentViewModel.badgeCountEvent.value = Event(count)
        }
        parentViewModel.searchText.observe(viewLifecycleOwner) { text ->
            viewModel.onSearchText(text)
        }
        viewModel.cards.observe(viewLifecycleOwner) { cards ->
            cards.second?.guestLayer?.setOnActionClick { showGuestLayerDialog() }
            cardsAdapter.setCards(cards.first, cards.second)
            cardsAdapter.notifyDataSetChanged()
        }
        viewModel.homeState.reloadCardsEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { cardsAdapter.notifyDataSetChanged() }
        }
        viewModel.homeState.hasUnreadMessages.observe(viewLifecycleOwner) { hasUnread ->
            parentViewModel.hasUnreadMessages.value = hasUnread
        }
        eventsProvider.refreshHomeEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { viewModel.reloadCards() }
        }
        observeParentViewModel()
        viewModel.homeState.collapseBottomSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { bottomSheetManager?.setExpanded(false) }
        }
        viewModel.homeState.wizardSheetEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled { model -> parentViewModel.wizardSheetEvent.value = Event(model) }
        }
        viewModel.homeState.weddingId.observe(viewLifecycleOwner) { weddingId ->
            viewModel.onWeddingIdChanged(weddingId)
        }
        // handleWidgetIntent runs on every emission; the emitted value is ignored.
        viewModel.homeState.widgetIntentCheck.observe(viewLifecycleOwner) {
            handleWidgetIntent()
        }
        viewModel.homeState.showConsentEvent.observe(viewLifecycleOwner) {
            // Runs on each emission; whether a consent prompt appears is left to the consent
            // manager.
            consentManager.showConsentIfNeeded(requireActivity())
        }
    }
    // endregion

    // region Modals
    private fun showGuestLayerDialog() = GuestLayerDialogFragment.newInstance(
        listener = { clickAcceptButton ->
            if (clickAcceptButton) {
                // Accepting goes to the view model; closing without accepting only re-syncs the
                // sheet state.
                viewModel.acceptGuestLayer()
            } else {
                refreshBottomSheetState()
            }
        },
    ).show(childFragmentManager, GuestLayerDialogFragment::class.java.name)

    private fun openVendorSearch(category: KeepSearchingVendorStruct) {
        // Guests are sent to login; for logged-in users the category fields are filled in before
        // the event is raised, so they are in place when the event's observer opens the dialog.
        if (userProvider.user.isLogged()) {
            viewModel.homeState.run {
                vendorSearchCategoryId.value = category.categoryId
                vendorSearchCategoryName.value = category.categoryName
                vendorSearchGroupId.value = category.groupId
                vendorSearchLocation.value = category.location
                openVendorSearchEvent.value = Event(VendorSearchDialogFragment.Source.FROM_HOME)
            }
        } else {
            viewModel.goToLogin()
        }
    }

    private fun showVendorSearchDialog(
        source: VendorSearchDialogFragment.Source,
    ) {
        // isVendorSearchOpen is a plain flag set only here, so a repeat request while it is true
        // shows nothing; the dialog goes on the activity's fragment manager.
        if (viewModel.homeState.isVendorSearchOpen.not()) {
            viewModel.homeState.isVendorSearchOpen = true
            VendorSearchDialogFragment.newInstance(
                viewModel,
                this,
                source,
                flagSystemManager.isVendorSearchExperimentEnabled(),
            ).show(
                requireActivity().supportFragmentManager.beginTransaction(),
                "vendor_search_fragment",
            )
        }
    }

    fun openEditProfile(fromWidget: Boolean = false) {
        // Guarded by isEditProfileOpen, which is set only here: the first call tracks, marks the
        // editor and menu open and shows the dialog, and later calls do nothing while the flag
        // stays true.
        if (viewModel.homeState.isEditProfileOpen.not()) {
            analyticsUtils.trackEvent(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);",
            )
            analyticsUtils.trackEvent(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);",
            )
            viewModel.homeState.isEditProfileOpen = true
            viewModel.homeState.isUserMenuOpen.postValue(true)
            EditProfileDialogFragment.newInstance(
                viewModel,
                fromWidget,
            ).show(
                requireActivity().supportFragmentManager.beginTransaction(),
                "edit_profile_fragment",
            )
        }
    }
    // endregion

    // region Events
    private fun createDividerDecoration() = object : DividerItemDecoration(context, VERTICAL) {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Reads the adapter position and the current card ids from the view model to decide
            // this item's offsets.
            val pos = parent.getChildAdapterPosition(view)
            val cards = viewModel.cards.value
            val cardIds: List<String>? = cards?.first

            // Remove spaces for guestLayerCard and toolsStats
            if (pos == 0 && !cardIds.isNullOrEmpty() && (
                    cardIds[pos] == "toolsStats" ||
                        cardIds[pos] == "guestLayerCard"
                    )
            ) {
                // Example: with ids [toolsStats, x] the first item gets zero offsets while the
                // second gets the divider's default; a first card with any other id keeps the
                // default.
                outRect.setEmpty()
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }.apply {
        // The drawable is set only when a context exists; the !! throws if the resource cannot be
        // loaded.
        context?.run {
            setDrawable(getDrawableCompat(R.drawable.divider_home_cards)!!)
        }
    }

    private fun onUserMenuGroupClick(adapter: UserMenuAdapter, flatPosition: Int): Boolean {
        // Maps the flat position to its group index; a group that is not a MenuGroup makes the
        // cast throw.
        val group = adapter.groups[adapter.getGroupPosition(flatPosition)] as MenuGroup
        // Only groups without a submenu act on click; the others expand or collapse
        if (group.submenu.isNullOrEmpty()) {
            group.trackingParams?.javascript?.takeIf { it.isNotEmpty() }?.let {
                analyticsUtils.trackEvent(it)
            }
            // The menu closes before any url opens; a group with no url only closes the menu.
            hideUserMenu()
            if (group.url != null) {
                viewModel.openUrl(group.url!!)
            }
        }
        // Returns true in every case.
        return true
    }
    // endregion

    private fun setupUserMenuListeners(adapter: UserMenuAdapter) {
        adapter.setOnGroupClickListener { flatPosition -> onUserMenuGroupClick(adapter, flatPosition) }
        // Expanding and collapsing keep the group's isExpanded in step and announce the new state
        // on the menu list; only expanding sends the group's tracking event. Groups that are not
        // MenuGroup are ignored.
        adapter.setOnGroupExpandCollapseListener(
            object : GroupExpandCollapseListener {
                override fun onGroupCollapsed(group: ExpandableGroup<*>?) {
                    val menuGroup = group as? MenuGroup
                    if (menuGroup != null) {
                        menuGroup.isExpanded = false
                        announceGroupState(
                            findCachedView<RecyclerView>(R.id.rvItems)!!,
                            menuGroup.titleMenu,
                            getString(R.string.gp_acc_list_group_collapsed),
                        )
                    }
                }

                override fun onGroupExpanded(group: ExpandableGroup<*>?) {
                    val menuGroup = group as? MenuGroup
                    if (menuGroup != null) {
                        menuGroup.isExpanded = true
                        menuGroup.trackingParams?.javascript?.takeIf { it.isNotEmpty() }?.let {
                            analyticsUtils.trackEvent(it)
                        }
                        announceGroupState(
                            findCachedView<RecyclerView>(R.id.rvItems)!!,
                            menuGroup.titleMenu,
                            getString(R.string.gp_acc_list_group_expanded),
                        )
                    }
                }
            },
        )
    }

    companion object {
        /**
         * The only place chatManager is set; onCreate then passes it to the view model.
         */
        fun newInstance(chatManager: ChatManager): HomeScreenFragment =
            HomeScreenFragment().also { it.chatManager = chatManager }
    }
}
