/*
 * Hosts the home screen: a RecyclerView of cards and a toolbar, driven by LiveData from the home
 * screen view model and an activity-shared base view model, both resolved through Koin. Observers
 * are registered in onViewCreated against viewLifecycleOwner. Each one-shot Event then redraws the
 * cards or the toolbar, opens a dialog, or is forwarded to the shared view model for the host to
 * act on. User actions come back through adapter and dialog callbacks into the home view model, or
 * as new homeData events that the same observers pick up, as with cover picks and vendor search.
 * Several navigation callbacks and dialog closings end in popBackStack, which here reloads the
 * home data rather than popping anything.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImage
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_messages.managers.MessagesManager
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationHost
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController as PlannerDeepNavigation
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardState
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.DialogHost
import net.wellavik.launcher.presentation.utils.ImageUploadUtils
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.SnackbarData
import net.wellavik.libraries.lib_events.model.SnackbarType
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.navigation_structure.interfaces.NavigationAware
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreenLifecycle
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeBinding
import net.wellavik.planner.multi.home.presentation.adapters.HomeAdapter
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorViewHolder
import net.wellavik.planner.multi.home.presentation.dialogs.ProfileDialog
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditDialog
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountDialog
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.ShareCountdownDialog
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialog
import net.wellavik.planner.multi.home.presentation.dialogs.vendorslayer.VendorLayerDialog
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as the deep-navigation screen, the navigation host and the dialog host at once, so the
 * interface getters below hand its own lazily resolved collaborators to whoever drives those
 * interfaces.
 */
class HomeFragment :
    Fragment(),
    NavigationAware,
    NavigationEntry,
    NavigationHost,
    DeepScreenLifecycle,
    KoinComponent,
    HomeScreenHost,
    DialogHost {

    // Chat Manager for Chat providing
    private var chatManager: ChatManager? = null

    // ViewBinding
    private var binding: HomeBinding? = null
    /**
     * Set from outside through setHostActivity and only handed back by getHostActivity; dialogs in
     * this class use the fragment's own activity instead.
     */
    private var hostActivity: AppCompatActivity? = null

    // Variable to keep track of the position that was last touched
    private var touchedPosition: Int = 0

    // Support Fragment Manager
    private val childFragmentManagerLazy by lazy { childFragmentManager }

    /**
     * The injected members below are resolved on first use, so none of them is created until a
     * method touches its getter.
     */
    private val eventsProviderLazy: EventTracker by inject()
    private val analyticsUtilsLazy: TrackingApi by inject()
    private val deepNavigationLazy: PlannerDeepNavigation by inject()
    /**
     * Its first read calls getViewModel() and getHomeScreen(), so it must happen after the
     * fragment is attached; the shared view model is resolved from the activity. The adapter
     * receives the loginChanged LiveData, the homeData, the shared view model and this fragment as
     * its host.
     */
    private val cardAdapterLazy: HomeAdapter by inject {
        parametersOf(getViewModel().loginChanged, getHomeScreen().homeData, getViewModel(), this)
    }
    private val flagManagerLazy: FeatureFlags by inject()
    private val messagesManagerLazy: MessagesManager by inject()
    private val preferencesLazy: PreferencesProvider by inject()
    private val userProviderLazy: UserProvider by inject()

    /**
     * Card-level view models scoped to this fragment; their card and taskChanged events are pushed
     * straight into the matching view holders rather than through the adapter.
     */
    private val myVendorsViewModelLazy: MyVendorCardState by viewModel()

    private val checklistViewModelLazy: ChecklistCardState by viewModel()

    private val homeViewModelLazy: HomeScreenViewModel by viewModel()

    /**
     * Shared with the activity, which makes it the channel for requests this screen cannot handle
     * itself: opening URLs, tabs, alerts, snackbars and wizard sheets.
     */
    private val baseViewModelLazy: BaseViewModel by sharedViewModel()

    /**
     * The getters below implement the host interfaces by returning the lazy members, so callers
     * always get the same instances.
     */
    override fun getFlagSystemManager() = flagManagerLazy

    override fun getViewModel() = baseViewModelLazy

    override fun getHomeScreen() = homeViewModelLazy

    override fun getHostFragmentManager() = childFragmentManagerLazy

    override fun getHostActivity() = hostActivity

    override fun setHostActivity(activity: AppCompatActivity) {
        this.hostActivity = activity
    }

    /**
     * Posts openSelectedTab only when the deep navigation controller reports this fragment as the
     * current screen, then reloads the home on every navigation change.
     */
    override fun onNavigationChanged(plannerEntry: Boolean, fromDeepLink: Boolean) {
        // ✅ If is current screen active, open selected tab
        if (getDeepNavigation().getCurrentScreen() == this) {
            getViewModel().openSelectedTab.value = Event(true)
        }
        popBackStack()
    }

    override fun onNavigationCleared() {
        // The lifecycle callbacks are routed explicitly to DeepScreenLifecycle, because more than
        // one implemented interface can declare defaults with these names.
        super<DeepScreenLifecycle>.onNavigationCleared()
    }

    override fun onShown() {
        super<DeepScreenLifecycle>.onShown()
    }

    /**
     * The last touched card is forgotten on each deep resume, so a scroll request can only match a
     * card touched after the screen came back.
     */
    override fun onResume2() {
        touchedPosition = 0
        super<DeepScreenLifecycle>.onResume2()
        resetAlertFlag()
    }

    override fun onBackPressed() {
        super<DeepScreenLifecycle>.onBackPressed()
        resetAlertFlag()
    }

    /**
     * On detach the selected tab is reopened and the home reloaded, in the same way as a
     * navigation change while this screen is current.
     */
    override fun onDetached() {
        super<DeepScreenLifecycle>.onDetached()
        getViewModel().openSelectedTab.value = Event(true)
        popBackStack()
    }

    override fun popBackStack() {
        // Calls loadHome instead of popping a back stack; every close or reload request in this
        // class goes through here.
        getHomeScreen().loadHome()
    }

    /**
     * The chat manager exists only when the fragment was built through create(); otherwise it
     * stays null and is not passed on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ✅ Set Chat Manager
        chatManager?.let { getHomeScreen().setChatManager(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // itself.
        binding = HomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that any late callback using binding?. does nothing once the
        // view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // ✅ Check if we must reload this screen
        if (true == getViewModel().closeScreen.value) {
            getViewModel().closeScreen.value = false
            popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are set up before observers are registered, because the observers write into the
        // card list and the toolbar.
        binding?.let { setupViews(it) }
        observeViewModels()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three request codes are handled the same way and are passed on to the upload
        // unchanged.
        when (requestCode) {
            13001,
            13002,
            13003 -> {

                val result = CropImage.getActivityResult(data)
                // RESULT_OK uploads the cropped image's URI. Any other code except cancel still
                // calls the upload but with a null URI. Cancel only clears the uploading flag.
                if (resultCode == Activity.RESULT_OK) {
                    ImageUploadUtils.uploadImage(getHomeScreen(), result?.uri, requestCode)
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    ImageUploadUtils.uploadImage(getHomeScreen(), null, requestCode)
                } else {
                    // Stop the loading state of the image upload
                    getHomeScreen().homeData.isUploadingImage.postValue(false)
                }
            }
        }
    }

    private fun getCardAdapter() = cardAdapterLazy

    private fun getMessagesManager() = messagesManagerLazy

    private fun getPreferences() = preferencesLazy

    private fun getEventsProvider() = eventsProviderLazy

    private fun getUserProvider() = userProviderLazy

    private fun getDeepNavigation() = deepNavigationLazy

    private fun getAnalyticsUtils() = analyticsUtilsLazy

    private fun getChecklistViewModel() = checklistViewModelLazy

    private fun getMyVendorsViewModel() = myVendorsViewModelLazy

    /**
     * Hands the home view model and this fragment to the home content view; onViewCreated calls it
     * only when the binding is present.
     */
    fun setupViews(binding: HomeBinding) {
        binding.homeContent.setup(getHomeScreen(), this)
    }

    /**
     * Sends a fresh Event each time, so observers of resetAlert react again even when the content
     * is the same.
     */
    private fun resetAlertFlag() {
        getViewModel().resetAlert.value = Event(true)
    }

    /**
     * The isSettingsShown guard keeps a second tap from stacking a second editor. The flag is set
     * before the dialog is shown, and in the shown code only the profile dialog's dismiss callback
     * clears it.
     */
    private fun openSettings() {
        if (!getHomeScreen().homeData.isSettingsShown) {
            // Track open Profile Settings
            getAnalyticsUtils().trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);")
            getAnalyticsUtils().trackInWebView("ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);")

            getHomeScreen().homeData.isSettingsShown = true

            // Opening dialog
            getFlagSystemManager().isNewEditProfileEnabled().let {
                // The feature flag decides whether the editor follows the edit-profile config.
                if (it) {
                    // With the flag on, the editor takes the remote edit-profile config; without
                    // it, the literal true is passed in the config's place. Both variants reload
                    // the home when their callback fires.
                    EditDialog.newInstance(getHomeScreen().homeData, getFlagSystemManager().getEditProfileConfig(), {
                        this.popBackStack()
                    }).show(childFragmentManager, EditDialog::class.java.name)
                } else {
                    EditDialog.newInstance(getHomeScreen().homeData, true, { this.popBackStack() })
                        .show(childFragmentManager, EditDialog::class.java.name)
                }

            }
        }
    }

    /** The category that the vendor search opens on. */
    private fun setSearchCategory(category: VendorTeamCard.Category) = getHomeScreen().homeData.run {
        // The four search fields are written together, so the vendor search opened right after
        // reads one consistent category.
        searchCategoryId.value = category.id
        searchCategoryName.value = category.name
        searchCategoryIcon.value = category.icon
        searchCategoryUrl.value = category.url
    }

    /**
     * Gathers the current homeData values into the profile dialog. The dialog is shown on the
     * activity's fragment manager, not this fragment's child manager, and nothing is shown while
     * the fragment has no activity.
     */
    private fun openProfileEditor() {
        val homeData = getHomeScreen().homeData
        // A custom web URL wins only when it is neither null nor empty; for example an empty
        // string falls back to weddingWebUrl.
        val customWebUrl = homeData.weddingWebCustomUrl.value
        ProfileDialog.newInstance(
            homeData.firstName.value,
            homeData.coupleName.value,
            homeData.roleId.value,
            homeData.partnerFirstName.value,
            homeData.photoUrl.value,
            homeData.guestsCount.value,
            homeData.location.value,
            homeData.province.value,
            customWebUrl.takeUnless { it.isNullOrEmpty() } ?: homeData.weddingWebUrl.value,
            homeData.currency.value,
            homeData.isWeddingDateSet.value,
            { openSettings() },
            {
                // The profile's search is on the category the vendors card keeps searching in.
                myVendorsViewModelLazy.content()?.searchCategory?.let(::setSearchCategory)
                // If the vendors card has no content yet, the search opens on whatever category
                // homeData already holds.
                getHomeScreen().openVendorSearch(VendorSearchDialog.Origin.FROM_SUMMARY_PROFILE)
            },
            {
                // Closing the profile clears the settings guard, so openSettings can run again,
                // and then reloads the home.
                homeData.isSettingsShown = false
                popBackStack()
            },
            { openSettings() }
        )
            .also { dialog ->
                activity?.let {
                    dialog.show(it.supportFragmentManager, ProfileDialog::class.java.simpleName)
                }
            }
    }

    /**
     * Shows the account dialog on the child fragment manager. URL requests go to the shared view
     * model, and the feedback callback reloads the home before posting an error-coloured snackbar
     * with no icon, given as 0.
     */
    fun openMyAccount() {
        val homeData = getHomeScreen().homeData
        MyAccountDialog
            .newInstance(
                homeData.email.value,
                homeData.roleId.value,
                homeData.accountName.value,
                homeData.menu.value?.peekContent(),
                { getViewModel().openUrl.value = Event(it) },
                {
                    this.popBackStack()
                    // The snackbar goes through the event tracker's LiveData, so whichever
                    // component observes it renders the message; this class only posts it.
                    val snackbar = SnackbarData(
                        SnackbarType.CUSTOM,
                        R.color.snackbar_error,
                        R.color.snackbar_text,
                        0,
                        getString(R.string.feedback_message_generic)
                    )
                    getEventsProvider().snackbar.value = Event(snackbar)
                },
                onNotificationsClick = null,
                host = getHomeScreen()
            )
            .show(childFragmentManager, MyAccountDialog::class.java.name)
    }

    /**
     * Both the close and the search actions are left to the home view model. The click first opens
     * the tracked URL, and only then runs the layer's tracking script, if the nested options carry
     * one.
     */
    private fun showVendorsLayer(layer: VendorLayer) {
        VendorLayerDialog
            .newInstance(
                layer,
                { trackUrl ->
                    getViewModel().openUrl.value = Event(trackUrl)
                    // Any missing link in the options, search, trackingParams or click chain gives
                    // null and skips the tracking call.
                    val trackingCode = layer.options?.search?.trackingParams?.click?.javascript
                    trackingCode?.let {
                        getAnalyticsUtils().trackInWebView(it)
                    }
                },
                { getHomeScreen().onVendorLayerClosed(layer) },
                { getHomeScreen().onVendorLayerSearch(layer) }
            )
            .show(childFragmentManager, VendorLayerDialog::class.java.name)
    }

    /** The home's special offer, tracked and shown over the main screen. */
    private fun showSpecialOffer(offer: SpecialOffer) {
        // Tracking runs even when there is no activity and no dialog appears afterwards.
        getAnalyticsUtils().trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);")
        activity?.let {
            // Shown through a new transaction on the activity's fragment manager, so the offer
            // sits over the whole activity rather than inside this fragment.
            SpecialOfferDialog.newInstance(offer, getHomeScreen()).show(it.supportFragmentManager.beginTransaction(), "special_offer")
        }
    }

    /**
     * Registers every observer once per view; all use viewLifecycleOwner, so they end with the
     * view and are set up again on the next onViewCreated.
     */
    private fun observeViewModels() {
        // Home ViewModel
        observeHomeViewModel(viewModel = getHomeScreen())

        // Base ViewModel
        observeBaseViewModel(viewModel = getViewModel())

        observeMyVendorsViewModel()

        // ✅ Observe checklist viewmodel data
        observeChecklistViewModel()
    }

    private fun observeMyVendorsViewModel() {
        // ifNotHandled consumes the event even when the vendors card is not on screen, in which
        // case the update is not applied here.
        getMyVendorsViewModel().card.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { card ->
                binding?.rvCards?.let { findMyVendorsViewHolder(it) }?.bind(card)
            }
        }
    }

    /**
     * Both checklist events go to the first ChecklistViewHolder currently attached; task changes
     * also receive the view model so the holder can act on it.
     */
    private fun observeChecklistViewModel() {
        val checklistViewModel = getChecklistViewModel()

        // ✅ Observe Checklist card
        checklistViewModel.card.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { card ->
                binding?.rvCards?.let { findChecklistViewHolder(it) }?.bind(card)
            }
        }

        // ✅ Observe the changed checklist tasks
        checklistViewModel.taskChanged.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { task ->
                binding?.rvCards?.let { findChecklistViewHolder(it) }?.onTaskChanged(task, checklistViewModel)
            }
        }
    }

    private fun observeHomeViewModel(viewModel: HomeScreenViewModel) {
        val base = viewModel.homeData
        // Each view state is rendered once, through the binding's renderState, and is skipped when
        // the view is gone.
        base.viewState.observe(viewLifecycleOwner) { event ->
            event.ifNotHandled { state ->
                binding?.renderState(state)
            }
        }

        // The pair carries the card ids first and the extra card data second. Each new pair resets
        // every card view model the adapter knows, configures the RecyclerView again, then hands
        // the adapter the ids with the header and optional unread cards inserted.
        viewModel.cards.observe(viewLifecycleOwner) { cards ->
            cards.second?.guestLayer?.setOnActionClick { showGuestLayerDialog() }
            val adapter = getCardAdapter()
            // Resetting before setCards keeps state from the previous list from reaching the new
            // bindings.
            adapter.cardViewModels.keys.forEach { it.reset() }
            binding?.rvCards?.let { setupCardList(it) }
            adapter.setCards(buildCardList(cards.first.toMutableList()), cards.second)
        }

        // This loop covers only the card view models the adapter holds when observers are
        // registered; it also forces the adapter to be injected at this point.
        val adapter = getCardAdapter()
        for (card in adapter.cardViewModels.keys) {
            card.state.observe(viewLifecycleOwner) { state ->
                adapter.onCardStateChanged(card, state)
            }
        }

        // Null and empty URLs are dropped; the others are opened by the shared view model.
        base.urlToOpen.observe(viewLifecycleOwner) { url ->
            url?.takeIf { it.isNotEmpty() }?.let {
                getViewModel().openUrl.value = Event(it)
            }
        }

        // The offer is only passed to the shared view model here; showSpecialOffer in this class
        // runs when the shared view model's own specialOffer event is observed further down.
        base.specialOffer.observe(viewLifecycleOwner) { event ->
            event.ifNotHandled { offer -> getViewModel().showSpecialOffer(offer) }
        }

        // Emitted by the keep-searching click and other homeData writers; the dialog needs an
        // activity, so without one the event is consumed and nothing opens.
        base.vendorSearchEvent.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { from ->
                activity?.let { showVendorSearch(it, viewLifecycleOwner, from) }
            }
        }

        base.alertsRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) resetAlertFlag() }
        }

        base.messagesRefreshRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) getMessagesManager().refreshUnreadCount() }
        }

        // Cover actions open the image source picker with this fragment as the result target,
        // which is how crop results come back to onActivityResult.
        base.coverAction.observe(viewLifecycleOwner) { event ->
            activity?.let { activity ->
                event?.ifNotHandled { type ->
                    ImageUploadUtils.showImageSourcePicker(activity, this, type)
                }
            }
        }

        // A scroll offset is applied only when its position equals the last card the user touched,
        // so requests from other cards are ignored. For example, after touching card 3, a request
        // for (3, 120) scrolls 120 pixels down, while (5, 120) does nothing.
        base.scrollOffset.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { (position, offset) ->
                if (position == touchedPosition) {
                    binding?.rvCards?.smoothScrollBy(0, offset)
                }
            }
        }

        // An alert is forwarded only when it has both a title and a URL and the current deep
        // screen is a navigation host.
        base.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty() &&
                getDeepNavigation().getCurrentScreen() is NavigationHost
            ) {
                getViewModel().alert.value = alert
            }
        }

        base.refreshRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) getPreferences().markOnboardingShown() }
        }

        // The account info pair falls back to an empty name and role 0. Its role comes from the
        // shared view model, not from homeData, and the toolbar is rebuilt with the new name.
        base.accountName.observe(viewLifecycleOwner) {
            getViewModel().accountInfo.postValue(
                Event(Pair(it ?: "", getViewModel().roleId.value ?: 0))
            )
            binding?.toolbar?.let { toolbar -> setupToolbar(toolbar) }
        }

        // The crop activity is started with the event's own request code, which onActivityResult
        // later switches on.
        base.imageToCrop.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { (uri, requestCode) ->
                startActivityForResult(CropImage.activity(uri).getIntent(requireContext()), requestCode)
            }
        }

        // Unlike closeRequest, this calls loadHome on the view model directly rather than going
        // through popBackStack.
        base.reloadRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) viewModel.loadHome() }
        }

        base.closeRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) popBackStack() }
        }

        // Mirrors the home loading state into the shared view model on every change, including
        // repeats.
        base.isLoading.observe(viewLifecycleOwner) {
            getViewModel().isLoading.value = it
        }

        base.guestLayerRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) showGuestLayerDialog() }
        }

        base.wizardSheet.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { sheet -> getViewModel().showWizardSheet(sheet) }
        }

        // Deep links and widget triggers are plain values, not Events, so every emission is acted
        // on again, including the latest value re-delivered when a new view starts observing.
        base.deepLink.observe(viewLifecycleOwner) {
            getHomeScreen().handleDeepLink(it)
        }

        base.widgetTrigger.observe(viewLifecycleOwner) {
            handleWidgetIntent()
        }

        // Rebuilds the card list from the current ids with the new flag. A fresh mutable copy is
        // made each time, so the ids held by the view model never collect header or unread
        // entries.
        base.hasUnreadMessages.observe(viewLifecycleOwner) { showUnreadMessages ->
            val cardAdapter = getCardAdapter()
            getHomeScreen().cards.value?.first?.toMutableList()
                ?.let { buildCardList(it, showUnreadMessages) }
                ?.let { list ->
                    cardAdapter.setCards(list, getHomeScreen().cards.value?.second)
                    // The whole list is invalidated after setCards; nothing here computes
                    // item-level changes.
                    cardAdapter.notifyDataSetChanged()
                }
        }

        // Same rebuild as above, but the unread card is shown whenever the text is non-empty,
        // whatever hasUnreadMessages holds.
        base.unreadMessagesText.observe(viewLifecycleOwner) { text ->
            val cardAdapter = getCardAdapter()
            getHomeScreen().cards.value?.first?.toMutableList()
                ?.let { buildCardList(it, text.isNotEmpty()) }
                ?.let { list ->
                    cardAdapter.setCards(list, getHomeScreen().cards.value?.second)
                    cardAdapter.notifyDataSetChanged()
                }
        }

        // ✅ Refresh the toolbar when any of its values changes
        listOf(base.coupleName, base.photoUrl, base.daysLeftText, base.location, base.unreadMessagesCount)
            .forEach { data ->
                data.observe(viewLifecycleOwner, Observer<Any?> {
                    // The observer is typed as Observer<Any?> so one lambda fits LiveData of
                    // different value types; any change rebuilds the whole toolbar from homeData.
                    binding?.toolbar?.let { toolbar -> setupToolbar(toolbar) }
                })
            }

        // Only true shows the success snackbar with a check icon; false is ignored.
        base.vendorsSelected.observe(viewLifecycleOwner) {
            if (it) {
                val snackbar = SnackbarData(
                    SnackbarType.CUSTOM,
                    R.color.snackbar_success,
                    R.color.snackbar_text,
                    R.drawable.ic_check,
                    getString(R.string.vendors_selected_confirmation)
                )
                getEventsProvider().snackbar.value = Event(snackbar)
            }
        }

        // Each vendor layer event opens its dialog once.
        base.vendorLayer.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { layer -> showVendorsLayer(layer) }
        }
    }

    /**
     * Wires the shared view model into this screen. The dialog observers at the end are registered
     * only when an activity is present.
     */
    private fun observeBaseViewModel(viewModel: BaseViewModel) {
        viewModel.cardsToReload.observe(viewLifecycleOwner) { event ->
            val homeViewModel = getHomeScreen()
            // onCardsReloaded runs on every emission, even when the ids were already handled and
            // nothing was reloaded.
            event.ifNotHandled { cardIds -> homeViewModel.reloadCards(cardIds) }
            homeViewModel.onCardsReloaded()
        }
        viewModel.reloadRequest.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { if (it) popBackStack() }
        }
        viewModel.urlWithTracking.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { (url, javascript) ->
                getHomeScreen().openUrlWithTracking(url, javascript)
            }
        }
        // Writing false back makes the request act once; the observer then runs again with false
        // and does nothing.
        viewModel.scrollToTop.observe(viewLifecycleOwner) {
            if (it) {
                touchedPosition = 0
                viewModel.scrollToTop.value = false
            }
        }
        // The shared flags and search text are copied into the home view model unchanged.
        viewModel.showDeleteAccount.observe(viewLifecycleOwner) {
            getHomeScreen().homeData.setDeleteAccountShown(it)
        }
        viewModel.searchText.observe(viewLifecycleOwner) {
            this@HomeFragment.getHomeScreen().setSearchText(it)
        }
        viewModel.specialOffer.observe(viewLifecycleOwner) { event ->
            event?.ifNotHandled { offer -> showSpecialOffer(offer) }
        }
        // A login change forgets the touched card and rebinds the toolbar, which picks the
        // logged-in or guest layout.
        viewModel.loginChanged.observe(viewLifecycleOwner) {
            touchedPosition = 0
            binding?.toolbar?.let { toolbar -> setupToolbar(toolbar) }
        }
        activity?.let { observeDialogs(it, this, this) }
    }

    /**
     * The logged-in check is read on each call, so calling again after a login change switches
     * layouts. Guests only get the two request flags for the shared view model.
     */
    private fun setupToolbar(toolbar: HomeScreenToolbar) {
        if (getUserProvider().getUser().isLogged()) {
            val homeData = getHomeScreen().homeData
            toolbar.bindLoggedUser(
                homeData.title.value,
                homeData.coupleName.value,
                homeData.photoUrl.value,
                homeData.weddingDate.value,
                homeData.daysLeftText.value ?: "",
                homeData.accountName.value,
                homeData.roleId.value,
                homeData.unreadMessagesCount.value ?: 0,
                { openProfileEditor() },
                // Settings are only reachable from the toolbar while no wedding date is set
                if (homeData.weddingDate.value.isNullOrEmpty()) ({ openSettings() }) else null,
                {
                    // The web button does nothing while weddingWebUrl is null.
                    getHomeScreen().homeData.weddingWebUrl.value?.let {
                        getViewModel().openUrl.value = Event(it)
                    }
                },
                { trackHomeToolsMessages() },
                { openMyAccount() }
            )
        } else {
            toolbar.bindGuest(
                { showAlertsDialogFlag() },
                { showSettingsFlag() }
            )
        }
    }

    /**
     * Mutates and returns the given list. With ids [a, b, c] and the flag on, the header goes in
     * first to give [headerPhoto, a, b, c], and the unread card then lands at index 2:
     * [headerPhoto, a, unreadMessages, b, c]. Adding at index 2 needs at least one id in the
     * input, since after the header the list must hold two items.
     */
    private fun buildCardList(
        cardList: MutableList<String>,
        showUnreadMessages: Boolean = getHomeScreen().homeData.hasUnreadMessages.value == true
    ) = cardList.apply {
        // header photo always in the first card in the list
        add(0, CARD_HEADER_PHOTO)

        // Add unread messages card only when requested, at index 2 of the list
        this.takeIf { showUnreadMessages }?.add(2, CARD_UNREAD_MESSAGE)
    }

    /**
     * Called on every bind. The tagged FrameLayout is created once per card root and reused, while
     * its listener is replaced each time so that it reports the position of the latest bind.
     */
    private fun attachTouchInterceptor(view: ViewGroup, position: Int) {
        // Create a layer only if it does not exist
        var interceptorLayout = view.findViewWithTag<FrameLayout>(CARD_INTERCEPTOR_LAYER)
        if (interceptorLayout == null) {
            interceptorLayout =
                FrameLayout(view.context).apply {
                    tag = CARD_INTERCEPTOR_LAYER
                    view.addView(this)
                }
        }

        // Attach a OnTouchListener
        interceptorLayout.setOnTouchListener { _, _ ->
            touchedPosition = position
            // Returning false leaves the touch unconsumed, so the listener only records the
            // position.
            false
        }
    }

    /**
     * Runs on every cards emission; the layout manager and adapter are assigned again each time,
     * and all click callbacks are set on the same injected adapter.
     */
    private fun setupCardList(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(activity)
        (view.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        val adapter = getCardAdapter()
        // A cover click emits the same COVER action that opens the image source picker in
        // observeHomeViewModel.
        adapter.setOnCoverClick {
            getHomeScreen().homeData.coverAction.value = Event(CoverType.COVER)
        }
        adapter.setOnShareCountdownClick {
            ShareCountdownDialog().show(childFragmentManager, ShareCountdownDialog::class.java.name)
        }
        adapter.setOnCardLinkClick {
            getHomeScreen().onCardLinkClick()
        }
        adapter.setOnVendorClick { vendorItem ->
            getHomeScreen().onVendorClick(vendorItem)
        }
        adapter.setOnVendorContactClick { vendorItem ->
            getHomeScreen().onVendorContactClick(vendorItem)
        }
        adapter.setOnUrlClick { url ->
            getEventsProvider().openUrlEvent().value = Event(url)
        }
        adapter.setOnTaskClick { _ ->
            getEventsProvider().taskUpdated.postValue(Event(true))
        }
        // Logged-in users get the category stored, followed by a FROM_HOME search event that the
        // vendorSearchEvent observer turns into the search dialog; guests are sent to login
        // instead.
        adapter.setOnKeepSearchingClick { category ->
            if (getUserProvider().getUser().isLogged()) {
                val homeData = getHomeScreen().homeData
                setSearchCategory(category)
                homeData.vendorSearchEvent.value = Event(VendorSearchDialog.Origin.FROM_HOME)
            } else {
                getHomeScreen().openLogin()
            }
        }
        adapter.setOnCardBound { root, position ->
            attachTouchInterceptor(root, position)
        }
        adapter.setOnMessagesClick {
            trackHomeToolsMessages()
        }
        view.adapter = adapter
    }

    /**
     * Runs on each widget trigger. The extra defaults to false, and the whole check is false when
     * there is no activity, intent or extras.
     */
    private fun handleWidgetIntent() {
        val isCameFromWidget =
            activity?.intent?.extras?.getBoolean(
                "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET",
                false
            ) ?: false
        if (isCameFromWidget) {
            getAnalyticsUtils().trackInWebView("ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);")
            // The extra is removed once acted on, so later triggers from the same intent do not
            // open the picker again.
            activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            getHomeScreen().homeData.coverAction.value = Event(CoverType.COVER)
        }
    }

    /**
     * On completion the guest layer is marked complete; on any other outcome the home reloads.
     */
    private fun showGuestLayerDialog() {
        // Every load of the home asks for the layer: one shows at a time.
        if (childFragmentManager.findFragmentByTag(GuestLayerDialog::class.java.name) != null) return
        GuestLayerDialog
            .newInstance(
                onActionCompleted = {
                    if (it) {
                        getHomeScreen().completeGuestLayer()
                    } else {
                        popBackStack()
                    }
                },
            ).show(childFragmentManager, GuestLayerDialog::class.java.name)
    }

    /**
     * Shared by the toolbar and the messages card, so both open the messages URL with the same
     * tracking script.
     */
    private fun trackHomeToolsMessages() {
        getHomeScreen().openUrlWithTracking(
            getHomeScreen().homeData.messagesUrl.value,
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-messages+native', 0, 1);"
        )
    }

    /**
     * Only attached children are scanned, so a checklist card scrolled out of view gives null; the
     * first matching holder wins.
     */
    private fun findChecklistViewHolder(recyclerView: RecyclerView): ChecklistViewHolder? {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildViewHolder(recyclerView.getChildAt(i))?.let {
                if (it is ChecklistViewHolder) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Same scan as the checklist lookup, for the vendors card.
     */
    private fun findMyVendorsViewHolder(recyclerView: RecyclerView): MyVendorViewHolder? {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildViewHolder(recyclerView.getChildAt(i))?.let {
                if (it is MyVendorViewHolder) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Both guest toolbar actions only post a request to the shared view model; opening the dialog
     * is left to its observers.
     */
    private fun showAlertsDialogFlag() {
        getViewModel().alertsDialogRequest.value = Event(true)
    }

    private fun showSettingsFlag() {
        getViewModel().settingsRequest.value = Event(true)
    }

    /**
     * The card keys are inserted by buildCardList into the ids given to the adapter, and the
     * interceptor key is the view tag used to find an existing touch layer.
     */
    companion object Factory {
        // Cards Utils
        private const val CARD_HEADER_PHOTO = "headerPhoto"
        private const val CARD_UNREAD_MESSAGE = "unreadMessages"
        private const val CARD_INTERCEPTOR_LAYER = "interceptorLayer"

        // Method to create a new instance of HomeFragment with a given ChatManager
        fun create(chatManager: ChatManager): HomeFragment {
            // The chat manager is kept in a field and passed to the home view model in onCreate.
            return HomeFragment().apply {
                this.chatManager = chatManager
            }
        }
    }
}
