/*
 * Holds LiveData channels between the main activity and its screens: one side sets a value and the
 * side observing it acts. Most channels are public fields. Some are private with getter methods
 * that return the same mutable instance, and the rest are made on demand by channel under a string
 * name. Values set on the main thread reach every active observer, and a new observer gets the
 * last value at once.
 */
package net.wellavik.launcher.presentation.base.mvvm

import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.libraries.lib_events.model.Event

/**
 * The view model that the main activity shares with its screens: what a screen asks the activity
 * to do (open a URL, a tab, the login, a dialog) and what the activity hands back to the screens
 * (the photo picked, a reload, the text searched).
 */
open class BaseViewModel : ViewModel() {

    /**
     * Fields wrapped in Event carry a request; plain ones such as closeScreen, isLoading and
     * roleId hold a current state.
     */
    val openUrl = MutableLiveData<Event<String>>()
    val openSelectedTab = MutableLiveData<Event<Boolean>>()
    val closeScreen = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val loginChanged = MutableLiveData<Boolean>()
    val roleId = MutableLiveData<Int>()
    val accountInfo = MutableLiveData<Event<Pair<String, Int>>>()
    val alert = MutableLiveData<Alert>()
    val resetAlert = MutableLiveData<Event<Boolean>>()
    val alertsDialogRequest = MutableLiveData<Event<Boolean>>()
    val settingsRequest = MutableLiveData<Event<Boolean>>()
    val specialOffer = MutableLiveData<Event<SpecialOffer>>()
    val wizardSheet = MutableLiveData<Event<String>>()

    val cardsToReload = MutableLiveData<Event<List<String>>>()
    val reloadRequest = MutableLiveData<Event<Boolean>>()
    val urlWithTracking = MutableLiveData<Event<Pair<String, String>>>()
    val scrollToTop = MutableLiveData<Boolean>()
    val showDeleteAccount = MutableLiveData<Boolean>()
    val searchText = MutableLiveData<String>()

    /**
     * These fields are private, but their getters hand out the mutable object itself, so any
     * holder can set them.
     */
    private val imageActionEvent = MutableLiveData<Event<Int>>()
    private val imageResultEvent = MutableLiveData<Event<Pair<Intent?, CoverType>>>()
    private val loadingShownEvent = MutableLiveData<Event<Boolean>>()

    /**
     * Sets value, so it must be called on the main thread; LiveData throws otherwise.
     */
    fun showSpecialOffer(offer: SpecialOffer) {
        specialOffer.value = Event(offer)
    }

    fun showWizardSheet(sheet: String) {
        wizardSheet.value = Event(sheet)
    }

    /** The photo source asked for: 701 to 706, camera and gallery of the cover and each avatar. */
    fun getImageActionEvent(): MutableLiveData<Event<Int>> = imageActionEvent

    /** The photo picked (the camera's or gallery's result) and what it is for. */
    fun getImageResultEvent(): MutableLiveData<Event<Pair<Intent?, CoverType>>> = imageResultEvent

    /**
     * Like the two getters above, returns the private LiveData itself.
     */
    fun getLoadingShownEvent(): MutableLiveData<Event<Boolean>> = loadingShownEvent

    // What the screens ask the main activity for (the main screen observes these channels)
    private val mainChannels = HashMap<String, MutableLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    private fun <T> channel(name: String) = mainChannels.getOrPut(name) { MutableLiveData<T>() } as MutableLiveData<T>

    /**
     * Each accessor below names its own channel; the LiveData exists only after the first call to
     * it.
     */
    fun modalWebViewEvent(): MutableLiveData<Event<String?>> = channel("modalWebView")
    fun openUrlInTabEvent(): MutableLiveData<Event<Pair<String?, Int>>> = channel("openUrlInTab")
    fun selectTabEvent(): MutableLiveData<Event<Int>> = channel("selectTab")
    fun openPlanningToolEvent(): MutableLiveData<Event<Boolean>> = channel("openPlanningTool")
    fun showNoInternetEvent(): MutableLiveData<Event<Boolean>> = channel("showNoInternet")
    fun hideNoInternetEvent(): MutableLiveData<Event<Boolean>> = channel("hideNoInternet")
    fun showFloatingButtonsEvent(): MutableLiveData<Event<Boolean>> = channel("showFloatingButtons")
    fun hideFloatingButtonsEvent(): MutableLiveData<Event<Boolean>> = channel("hideFloatingButtons")
    fun resetBottomBarEvent(): MutableLiveData<Event<Boolean>> = channel("resetBottomBar")
    fun showBottomNavigationEvent(): MutableLiveData<Event<Boolean>> = channel("showBottomNavigation")
    fun hideBottomNavigationEvent(): MutableLiveData<Event<Boolean>> = channel("hideBottomNavigation")
    fun navigationChangedEvent(): MutableLiveData<Event<Boolean>> = channel("navigationChanged")
    fun panelExpandedEvent(): MutableLiveData<Event<Boolean>> = channel("panelExpanded")
    /** (isRegister, the page's auth data, the sign-up info) of a page that asks for the native sign-in. */
    fun authRequestEvent(): MutableLiveData<Event<Triple<Boolean, Any?, String>>> = channel("authRequest")
    /** 4 shows the next alert, 5 dismisses the current one. */
    fun alertAction(): MutableLiveData<Int> = channel("alertAction")
    fun snackbarMessage(): MutableLiveData<String?> = channel("snackbarMessage")
    /** The origin zone the pages' tracking is given, as a JavaScript expression. */
    fun zOrigin(): MutableLiveData<String?> = channel("zOrigin")
    fun trackingScript(): MutableLiveData<String?> = channel("trackingScript")
    /** (event, parameter name, parameter value) to log. */
    fun analyticsEvent(): MutableLiveData<Triple<String, String?, String?>> = channel("analyticsEvent")
    /** The text copied to the clipboard, read when the user comes back from the store. */
    fun clipboardContent(): MutableLiveData<String?> = channel("clipboardContent")

    /** The configuration the main screen shows with, for screens that lay out by size. */
    private var deviceConfiguration: Configuration? = null

    /**
     * Keeps the object passed, not a copy, and each call replaces the previous one.
     */
    fun setDeviceConfiguration(configuration: Configuration) {
        deviceConfiguration = configuration
    }
}
