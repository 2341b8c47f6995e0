/*
 * Loads the planner home and answers its cards and dialogs. loadHome reads the user and fetches
 * the home response. For signed-in users it also fetches the profile and My Account menu, then
 * fills homeData, the card list and the layers before it reports content or an error status. The
 * click handlers mostly post a URL or an event to homeData for the screen to act on. Photos go in
 * two steps: onImageResult passes the picked image on for cropping, and uploadImage sends the
 * cropped file and stores the returned URL for its cover type.
 */
package net.wellavik.launcher.presentation.homescreen

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse
import net.wellavik.core.core_domain_user.domain.repositories.MoreMenuRepository
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCase
import net.wellavik.data.network.service.homescreen.HomeScreenResponse
import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog.VendorSearchBehavior
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.ImageUploadUtils
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Success
import net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo.GetGuestLayerInfo
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard

/**
 * The planner home: loads the couple's profile, the home's cards and layers and the My Account
 * menu into [homeData], and handles what the home's cards and dialogs ask for (links, the vendor
 * and guest layers, the cover and avatar photos).
 */
class HomeScreenViewModel(
    application: Application,
    private val eventTracker: EventTracker,
    private val userProvider: UserProvider,
    private val getUserProfile: GetUserProfileUseCase,
    private val homeScreenService: HomeScreenService,
    private val moreMenuRepository: MoreMenuRepository,
    private val uploadWebImage: UploadWebImageUseCase,
    private val getGuestLayerInfo: GetGuestLayerInfo,
    private val preferences: PreferencesProvider,
    private val trackingApi: TrackingApi
) : AndroidViewModel(application), ImageUploadUtils.Uploader {

    /**
     * Every load writes into this same instance, so observers keep working across reloads.
     */
    val homeData = HomeData()

    /** The home's cards in their order, with what the cards show. */
    val cards = MutableLiveData<Pair<List<String>, HomeCards?>>()

    /** The text searched last, the vendor search's first query. */
    var searchText: String? = null
        /**
         * Only setSearchText changes it.
         */
        private set

    private var chatManager: ChatManager? = null
    /**
     * The card ids of the reload in progress. A repeated identical request is ignored until
     * onCardsReloaded clears this.
     */
    private var cardsReloading: List<String>? = null
    /**
     * Vendor layer ids postponed with search later. They are held in memory only and are lost with
     * this view model.
     */
    private val vendorLayersAskLater = mutableSetOf<Int>()

    fun setChatManager(chatManager: ChatManager?) {
        this.chatManager = chatManager
    }

    fun getPreferences(): PreferencesProvider = preferences

    /** The data that the profile editor shows and changes. */
    fun editProfileData(): HomeData = homeData

    fun loadHome() {
        // The loading state and spinner are set before the coroutine starts, so the screen shows
        // loading at once.
        homeData.viewState.value = Event(ViewState2.ViewStateKind)
        homeData.isLoading.value = true
        viewModelScope.launch {
            // A failure stops the remaining steps. Values already written to homeData, such as the
            // profile, stay.
            try {
                val user = userProvider.getUser()
                homeData.isUserLogged.value = user.isLogged()
                // The home response is fetched for every user. The profile and the menu are
                // fetched only when the user is signed in.
                val home = homeScreenService.getHome().response
                if (user.isLogged()) {
                    bindProfile(getUserProfile(user.userId, UserProfileResponse::class).user)
                    homeData.menu.value = Event(moreMenuRepository.getMoreMenu(false).toMenu())
                }
                // The guest layer check runs only for signed-in users, because && skips it
                // otherwise.
                bindHome(home, user.isLogged() && isGuestLayerOffered())
                homeData.viewState.value = Event(ViewState2.Content(home))
            } catch (error: Throwable) {
                // Both no-internet error kinds count as offline. Anything else becomes a general
                // error with its message.
                val noInternet = error is NoInternet || error is ErrorResponse.NoInternet
                homeData.viewState.value = Event(ViewState2.Status(noInternet, error.message))
            }
            // Reached after success and after any caught failure, so the spinner stops either way.
            homeData.isLoading.value = false
        }
    }

    private fun bindProfile(user: UserProfileResponse.User) {
        // A first name is the text before the first space: "First Last" gives "First". A name with
        // no space is kept whole.
        val firstName = user.fullName?.substringBefore(" ")
        val partnerName = user.partner?.name?.substringBefore(" ")
        homeData.firstName.value = firstName
        homeData.partnerFirstName.value = partnerName
        // Falls back to the username when there is no full name.
        homeData.accountName.value = user.fullName ?: user.username
        // Both names give "A & B" and one gives just that name. None gives null, not an empty
        // string.
        homeData.coupleName.value = listOfNotNull(firstName, partnerName).joinToString(" & ").ifEmpty { null }
        homeData.title.value = homeData.coupleName.value
        // The role arrives as text, and text that is not a number becomes null.
        homeData.roleId.value = user.role?.toIntOrNull()
        homeData.avatarUrl.value = user.avatar?.image
        homeData.partnerAvatarUrl.value = user.partner?.avatar?.image
        homeData.location.value = user.cityName
        homeData.province.value = user.regionName
        homeData.guestsCount.value = user.guestCount
        // Only an explicit true counts as married.
        homeData.isNotMarried.value = user.isUserMarried != true
        bindWeddingDate(user.weddingDate)
    }

    /** [date] is in seconds; the countdown counts down to it from now. */
    private fun bindWeddingDate(date: Long?) {
        homeData.weddingTimestamp.value = date
        homeData.isWeddingDateSet.value = date != null && date > 0
        if (date == null || date <= 0) {
            homeData.weddingDate.value = null
            homeData.daysLeftText.value = ""
            listOf(homeData.countdownDays, homeData.countdownHours, homeData.countdownMinutes, homeData.countdownSeconds)
                .forEach { it.value = "0" }
            return
        }
        // Seconds become milliseconds for Date, formatted in the device's long date style.
        homeData.weddingDate.value = DateFormat.getDateInstance(DateFormat.LONG).format(Date(date * 1000))
        // Seconds left from now, never negative, so a past date shows 0 everywhere.
        val left = (date - System.currentTimeMillis() / 1000).coerceAtLeast(0)
        // Example: 90,061 seconds left gives 1 day, 1 hour, 1 minute and 1 second (86,400 + 3,600
        // + 60 + 1).
        val days = (left / 86_400).toInt()
        homeData.countdownDays.value = days.toString()
        homeData.countdownHours.value = (left % 86_400 / 3_600).toString()
        homeData.countdownMinutes.value = (left % 3_600 / 60).toString()
        homeData.countdownSeconds.value = (left % 60).toString()
        // The days count picks the plural form and also fills the text.
        homeData.daysLeftText.value = getApplication<Application>().resources.getQuantityString(R.plurals.home_days_left, days, days)
    }

    private fun bindHome(home: HomeScreenResponse, offerGuestLayer: Boolean) {
        homeData.email.value = home.email
        homeData.weddingWebUrl.value = home.weddingWebUrl
        homeData.weddingWebCustomUrl.value = home.weddingWebCustomUrl
        homeData.messagesUrl.value = home.messagesUrl
        homeData.unreadMessagesCount.value = home.unreadMessages
        homeData.hasUnreadMessages.value = home.unreadMessages > 0
        homeData.unreadMessagesText.value = if (home.unreadMessages > 0) {
            getApplication<Application>().resources.getQuantityString(R.plurals.home_unread_messages, home.unreadMessages, home.unreadMessages)
        } else ""
        // Alerts and offers are posted only when present. Otherwise the earlier value stays.
        home.alert?.let { homeData.alert.value = it }
        home.specialOffer?.let { homeData.specialOffer.value = Event(it) }
        // A layer is dropped when its id was postponed in this session or answered before. A layer
        // without an id is always shown.
        home.vendorLayer?.takeUnless { layer -> layer.id != null && (layer.id in vendorLayersAskLater || isVendorLayerDone(layer.id)) }
            ?.let { homeData.vendorLayer.value = Event(it) }
        // The card's action posts the same request that the next line posts at once.
        val guestLayer = if (offerGuestLayer) GuestLayerCard { homeData.guestLayerRequest.value = Event(true) } else null
        if (offerGuestLayer) homeData.guestLayerRequest.value = Event(true)
        // Missing card ids become an empty list. The pair keeps the ids and the card contents
        // together.
        cards.value = Pair(home.cards.orEmpty(), HomeCards(home.linkUrl, home.website, guestLayer))
        homeData.widgetTrigger.value = true
    }

    /** Whether the couple has still to say how many guests they expect. */
    private suspend fun isGuestLayerOffered(): Boolean = withContext(Dispatchers.IO) {
        // The blocking call runs on the IO dispatcher. Anything but a Success with show true
        // counts as not offered.
        val result = getGuestLayerInfo.getGuestLayerInfo(GuestLayerState::class).blockingGet()
        result is Success && result.value.show
    }

    /**
     * The shape the guest layer info is read into. show defaults to false.
     */
    private class GuestLayerState(val guestNumber: Int? = null, val show: Boolean = false)

    private fun MoreMenuEntity.toMenu(): Menu {
        val items = menu.orEmpty()
        /**
         * The first logout item is taken out of the list and kept apart as the menu's logout
         * entry.
         */
        val logout = items.firstOrNull { it.type == "logout" }
        val sections = mutableListOf<MenuSection>()
        val links = mutableListOf<MenuItem>()
        /**
         * Items without a submenu become plain links. Each item with a submenu becomes its own
         * section, titled by its anchor.
         */
        items.filter { it !== logout }.forEach { item ->
            if (item.submenu.isNullOrEmpty()) links += item.toMenuItem()
            else sections += MenuSection(item.anchor, item.submenu.orEmpty().map { it.toMenuItem() })
        }
        /**
         * Example: [Profile, Settings with a submenu, logout] gives [user name: Profile],
         * [Settings: its entries] and logout apart.
         */
        if (links.isNotEmpty()) sections.add(0, MenuSection(user?.name, links))
        return Menu(sections, logout?.toMenuItem())
    }

    /**
     * Only feedback and logout get their own types, and every other type is a link. Submenus are
     * converted the same way, level by level.
     */
    private fun MoreMenuEntity.Item.toMenuItem(): MenuItem = MenuItem(
        title = anchor,
        icon = icon,
        url = link,
        type = when (type) {
            "feedback" -> MenuItem.Type.FEEDBACK
            "logout" -> MenuItem.Type.LOGOUT
            else -> MenuItem.Type.LINK
        },
        submenu = submenu?.map { it.toMenuItem() },
        trackingParams = tracking?.let { MenuItem.TrackingParams(it) }
    )

    // region Requests of the cards and dialogs

    fun openUrlWithTracking(url: String?, javascript: String) {
        // The tracking script runs even when there is no URL to open.
        trackingApi.trackInWebView(javascript)
        url?.takeIf { it.isNotEmpty() }?.let { homeData.urlToOpen.value = it }
    }

    /** The cards' link: the planner's tools page. */
    fun onCardLinkClick() {
        // Does nothing before the cards load or when they have no link.
        cards.value?.second?.linkUrl?.let { homeData.urlToOpen.value = it }
    }

    fun onVendorClick(vendor: VendorTeamCard.Vendor) {
        vendor.url?.let { homeData.urlToOpen.value = it }
    }

    /**
     * Opens the contact URL when there is one, otherwise the vendor's page.
     */
    fun onVendorContactClick(vendor: VendorTeamCard.Vendor) {
        (vendor.contactUrl ?: vendor.url)?.let { homeData.urlToOpen.value = it }
    }

    fun openVendorSearch(behavior: VendorSearchBehavior) {
        homeData.vendorSearchEvent.value = Event(behavior)
    }

    fun setSearchText(text: String?) {
        searchText = text
    }

    fun openLogin() {
        // Posts to the shared login-required event, not to homeData, so whoever observes that
        // event shows the login.
        eventTracker.getLoginRequiredEvent().value = Event(true)
    }

    fun handleDeepLink(link: String?) {
        link?.takeIf { it.isNotEmpty() }?.let { homeData.urlToOpen.value = it }
    }

    /** The vendor layer was answered ("Yes, I have"): it is not shown again, and the home says the vendors are saved. */
    fun onVendorLayerClosed(layer: VendorLayer) {
        // Stored per layer id, so later loads skip that layer. A layer without an id is not
        // stored, yet the vendors are still marked selected.
        layer.id?.let { preferences.putBoolean(PREFERENCES, "$VENDOR_LAYER_DONE$it", true) }
        homeData.vendorsSelected.value = true
    }

    /** The vendor layer is asked again later: not while the app stays open. */
    fun onVendorLayerSearch(layer: VendorLayer) {
        // A layer without an id can't be postponed.
        layer.id?.let { vendorLayersAskLater += it }
    }

    private fun isVendorLayerDone(id: Int) = preferences.getBoolean(PREFERENCES, "$VENDOR_LAYER_DONE$id", false)

    /** The guest layer was completed: the home is loaded again without it. */
    fun completeGuestLayer() {
        // A full reload, so the guest layer check runs again with everything else.
        loadHome()
    }

    /** Loads the home again when one of [cardIds] is on it, once per request. */
    fun reloadCards(cardIds: List<String>) {
        // Lists compare by content, so a new list with the same ids is ignored as well.
        if (cardIds == cardsReloading) return
        cardsReloading = cardIds
        // The ids are remembered even when none of them is among the current cards and no reload
        // follows.
        if (cards.value?.first.orEmpty().any { it in cardIds }) loadHome()
    }

    fun onCardsReloaded() {
        cardsReloading = null
    }

    // endregion

    // region Cover and avatar photos

    /** A photo picked (the gallery's uri or the camera's picture) for [type]: it is cropped next. */
    fun onImageResult(data: Intent?, type: CoverType) {
        viewModelScope.launch {
            // A gallery pick gives a URI directly. Otherwise the bitmap in the data extra is saved
            // to the cache first. With neither, uri is null.
            val uri = data?.data ?: (data?.extras?.get("data") as? Bitmap)?.let { saveBitmap(it) }
            if (uri == null) {
                homeData.isUploadingImage.value = false
                return@launch
            }
            homeData.isUploadingImage.value = true
            // The crop is requested with the code ImageUploadUtils gives for this type.
            homeData.imageToCrop.value = Event(Pair(uri, ImageUploadUtils.cropRequestCode(type)))
        }
    }

    /** Uploads the cropped photo for [type] and shows it in the place it is for. */
    override fun uploadImage(type: CoverType, uri: Uri?) {
        // With no URI, the uploading flag is cleared and nothing is sent.
        if (uri == null) {
            homeData.isUploadingImage.value = false
            return
        }
        homeData.isUploadingImage.value = true
        viewModelScope.launch {
            try {
                // The picked content is copied to a cache file off the main thread before the
                // upload.
                val file = withContext(Dispatchers.IO) { copyToCache(uri) }
                val response = uploadWebImage.upload(file, type.uploaderType(), CALLBACK, WebImageUploadResponse::class)
                // The URL is the text between the first (' and the following '), so
                // "homePhotoUploaded('u')" gives u.
                val url = response.callback?.substringAfter("('")?.substringBefore("')")
                // Only error code 0 with a non-empty URL updates the photo. Otherwise nothing
                // changes and no error is shown.
                if (response.errorCode == 0 && !url.isNullOrEmpty()) {
                    when (type) {
                        CoverType.COVER -> homeData.photoUrl.value = url
                        CoverType.USER_AVATAR -> homeData.avatarUrl.value = url
                        CoverType.PARTNER_AVATAR -> homeData.partnerAvatarUrl.value = url
                    }
                }
            } catch (error: Throwable) {
                // Here only ErrorResponse.NoInternet counts as offline.
                homeData.viewState.value = Event(ViewState2.Status(error is ErrorResponse.NoInternet, error.message))
            }
            // Cleared after success, after a rejected upload and after a caught failure.
            homeData.isUploadingImage.value = false
        }
    }

    /**
     * The type names the uploader receives for each cover type.
     */
    private fun CoverType.uploaderType(): String = when (this) {
        CoverType.COVER -> "cover"
        CoverType.USER_AVATAR -> "avatar"
        CoverType.PARTNER_AVATAR -> "partnerAvatar"
    }

    private suspend fun saveBitmap(bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        // The timestamp keeps each picture in its own file in the app's cache directory.
        val file = File(getApplication<Application>().cacheDir, "home_photo_${System.currentTimeMillis()}.jpg")
        // JPEG at quality 90. use closes the stream even if compressing throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Uri.fromFile(file)
    }

    private fun copyToCache(uri: Uri): File {
        val file = File(getApplication<Application>().cacheDir, "home_upload_${System.currentTimeMillis()}.jpg")
        // A null stream becomes an exception, which uploadImage's catch turns into an error
        // status.
        val input = getApplication<Application>().contentResolver.openInputStream(uri)
            ?: throw IllegalStateException("The photo can't be read")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    // endregion

    companion object {
        /**
         * The preference file, and the prefix for per-layer keys: layer 7 gives
         * vendor_layer_done_7.
         */
        private const val PREFERENCES = "home_preferences"
        private const val VENDOR_LAYER_DONE = "vendor_layer_done_"
        /**
         * The callback name sent with each upload. The photo URL is parsed out of the callback
         * text that the response returns.
         */
        private const val CALLBACK = "homePhotoUploaded"
    }
}

/** What the home's cards show: the tools link, the website designs and the guest layer. */
class HomeCards(
    val linkUrl: String?,
    val website: HomeScreenResponse.Website?,
    val guestLayer: GuestLayerCard?
)

/** The guest layer offered on the home; its action opens the layer. */
class GuestLayerCard(private var action: () -> Unit) {
    /**
     * Replaces the action given at construction, so a click runs the last one set.
     */
    fun setOnActionClick(action: () -> Unit) {
        this.action = action
    }

    fun onActionClick() = action()
}
