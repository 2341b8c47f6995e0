/*
 * Holds the planner home's state as LiveData fields that the view model writes and the screen
 * observes. Fields wrapped in Event carry requests such as dialogs, layers and reloads, and each
 * request posts a new Event. Plain fields hold values that the screen keeps showing. Two ordinary
 * flags, outside LiveData, track the settings dialogs.
 */
package net.wellavik.launcher.presentation.homescreen

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog.VendorSearchBehavior
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.libraries.lib_events.model.Event

/** What the planner home shows and asks for, as its view model loads it. */
class HomeData {

    /**
     * Set to the loading kind when a load starts, then to content or an error status when it ends.
     */
    val viewState = MutableLiveData<Event<ViewState2>>()
    /**
     * True while a home load runs, and cleared after success or failure alike.
     */
    val isLoading = MutableLiveData<Boolean>()
    val isUserLogged = MutableLiveData<Boolean>()

    // The couple
    val title = MutableLiveData<String?>()
    val firstName = MutableLiveData<String?>()
    val partnerFirstName = MutableLiveData<String?>()
    val coupleName = MutableLiveData<String?>()
    val accountName = MutableLiveData<String?>()
    val email = MutableLiveData<String?>()
    val roleId = MutableLiveData<Int?>()
    /**
     * Unlike the other profile fields, this one has a non-null type. It is set only when a cover
     * upload returns a URL.
     */
    val photoUrl = MutableLiveData<String>()
    val avatarUrl = MutableLiveData<String?>()
    val partnerAvatarUrl = MutableLiveData<String?>()
    val location = MutableLiveData<String?>()
    val province = MutableLiveData<String?>()
    val guestsCount = MutableLiveData<Int?>()
    val currency = MutableLiveData<String?>()

    // The wedding date and its countdown
    val weddingDate = MutableLiveData<String?>()
    val weddingTimestamp = MutableLiveData<Long?>()
    /**
     * False when the date is missing, zero or negative. The countdown parts then read "0".
     */
    val isWeddingDateSet = MutableLiveData<Boolean>()
    /**
     * True unless the profile says the user is married. A missing answer counts as not married.
     */
    val isNotMarried = MutableLiveData<Boolean>()
    /**
     * Plural days-left text, empty when no date is set.
     */
    val daysLeftText = MutableLiveData<String>()
    /**
     * The time left, split into whole days and then the hours, minutes and seconds beyond them,
     * kept as text.
     */
    val countdownDays = MutableLiveData<String>()
    val countdownHours = MutableLiveData<String>()
    val countdownMinutes = MutableLiveData<String>()
    val countdownSeconds = MutableLiveData<String>()

    // Website and messages
    val weddingWebUrl = MutableLiveData<String?>()
    val weddingWebCustomUrl = MutableLiveData<String?>()
    val messagesUrl = MutableLiveData<String?>()
    /**
     * Count, whether it is above zero, and plural text (empty at zero) are always written
     * together.
     */
    val unreadMessagesCount = MutableLiveData<Int>()
    val hasUnreadMessages = MutableLiveData<Boolean>()
    val unreadMessagesText = MutableLiveData<String>()
    val menu = MutableLiveData<Event<Menu>>()

    // Vendor search
    val searchCategoryId = MutableLiveData<Int>()
    val searchCategoryName = MutableLiveData<String>()
    val searchCategoryIcon = MutableLiveData<String>()
    val searchCategoryUrl = MutableLiveData<String>()
    /**
     * Posted when a card asks for the vendor search with a given behavior.
     */
    val vendorSearchEvent = MutableLiveData<Event<VendorSearchBehavior>>()
    val vendorsSelected = MutableLiveData<Boolean>()

    // Requests to the screen
    val urlToOpen = MutableLiveData<String?>()
    val coverAction = MutableLiveData<Event<CoverType>>()
    /**
     * The picked image together with the crop request code for its cover type.
     */
    val imageToCrop = MutableLiveData<Event<Pair<Uri, Int>>>()
    /**
     * True from a picked photo until its upload ends or fails. It is cleared at once when no image
     * came back.
     */
    val isUploadingImage = MutableLiveData<Boolean>()
    val alert = MutableLiveData<Alert>()
    val alertsRequest = MutableLiveData<Event<Boolean>>()
    val specialOffer = MutableLiveData<Event<SpecialOffer>>()
    val vendorLayer = MutableLiveData<Event<VendorLayer>>()
    val guestLayerRequest = MutableLiveData<Event<Boolean>>()
    val wizardSheet = MutableLiveData<Event<String>>()
    val deepLink = MutableLiveData<String?>()
    /**
     * Set to true every time the home response is bound.
     */
    val widgetTrigger = MutableLiveData<Boolean>()
    val messagesRefreshRequest = MutableLiveData<Event<Boolean>>()
    val refreshRequest = MutableLiveData<Event<Boolean>>()
    val reloadRequest = MutableLiveData<Event<Boolean>>()
    val closeRequest = MutableLiveData<Event<Boolean>>()
    val scrollOffset = MutableLiveData<Event<Pair<Int, Int>>>()

    /** Whether a profile or settings dialog is open, so that a second one does not open over it. */
    var isSettingsShown = false

    /** Whether the account settings offer to delete the account. */
    var isDeleteAccountShown = false
        /**
         * Only setDeleteAccountShown changes it.
         */
        private set

    fun setDeleteAccountShown(shown: Boolean) {
        isDeleteAccountShown = shown
    }
}
