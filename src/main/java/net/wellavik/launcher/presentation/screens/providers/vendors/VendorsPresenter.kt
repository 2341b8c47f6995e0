/*
 * Drives a paged vendor directory screen: it turns city picks, location changes, filters, deep
 * links and broad searches into a parameter map, fetches vendors through the directory use cases
 * on an Rx io scheduler, and answers the host view's adapter queries by position. Every new search
 * goes through loadVendors, which resets paging and replaces the lists in onVendorsLoaded, while
 * refreshAfterLoad and loadNextPage append later pages in the same SearchMode. The
 * requestInProgress flag allows one request at a time and is cleared only by onVendorsLoaded or
 * handleVendorsError. The chosen city is kept in both VendorsSearchState and the geolocation
 * manager, and saveCity and clearCity keep the two in step.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.app.Activity
import android.util.Patterns
import io.reactivex.rxkotlin.addTo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_tracking.domain.entities.events.ClickNativeDataTracking
import net.wellavik.core.core_domain_tracking.domain.entities.events.ImpressionNativeDataTracking
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.CitiesRequest
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.DirectoryCitiesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.DirectoryVendorsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.VendorDirectoryInput
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.domain.vendors.filters.FilterCitiesEntity
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.VendorFilter
import net.wellavik.launcher.presentation.screens.providers.VendorsHostView
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.getQueryParameterSet
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.core.component.inject

/**
 * Serves the host view as its VendorsView and also answers connection retries, query building, Rx
 * disposal and JSON conversion. Network results are observed on mainScheduler, so all the mutable
 * fields below are read and written from the subscribe callbacks on that scheduler.
 */
class VendorsPresenter(
    private val view: VendorsHostView,
    private var groupId: String,
    private var sectorId: String,
    private var title: String,
    private val deepLink: String,
    private val broadSearch: String,
    private val countryId: String,
    analyticsUtils: TrackingApi,
    private val geolocationManager: GeoLocationManager,
    private val plannerDeepNavigationController: DeepNavigationController,
    private var mainChatScreen: ChatView?,
    private val nativeChatManager: ChatEventsManager,
    private val endpointsConfig: EnvironmentProvider,
    private val userProvider: UserProvider,
    private val flagSystemManager: FeatureFlags,
    private val webUtils: WebUtils,
    private val cookiesManager: SessionStorage,
    private val happyMomentsManager: HappyMomentsManager
) : ChatTracker(analyticsUtils), VendorsView, ConnectionErrorView2, VendorQueryBuilder,
    RxSubscriptionManager by RxSubscriptionManagerImpl(), Converter {

    /**
     * The four dependencies are resolved through Koin's inject delegate on first access, not
     * through the constructor.
     */
    private val directoryVendorsUseCase by inject<DirectoryVendorsUseCase>()
    private val directoryCitiesUseCase by inject<DirectoryCitiesUseCase>()
    private val addFavoriteUseCase by inject<AddVendorToFavoritesUseCase>()
    private val networkManager by inject<NetworkManager>()

    /**
     * Holds the suggestion rows shown after the vendors. Null means "not yet seeded", and
     * updateSuggestions fills it only from that state.
     */
    private var extraVendors: MutableList<Provider.Vendor>? = null
    /**
     * Holds the vendors loaded so far across pages. Null and empty are treated alike by
     * getItemCount and getVendor.
     */
    private var vendors: MutableList<Provider.Vendor>? = null
    /**
     * Is replaced only by a response whose spotlight list is non-empty, and is cleared by setCity.
     */
    private var spotlightItems: MutableList<DirectoryVendorMetadata.SpotlightItem>? = null
    private var banner: DirectoryVendorMetadata.Banner? = null
    private var vendorFilter: VendorFilter? = null

    /**
     * Holds the total reported by the last response. getSpotlightCount returns it, and it is
     * compared with the vendors size to decide whether the end of the list was reached.
     */
    private var totalItems: Int = 0
    /**
     * Starts at 1 and is reset to 1 by loadVendors, setCity and buildDefaultParams. Only a
     * non-empty next page raises it, in countSpotlightItems.
     */
    private var pageNumber: Int = 1
    /**
     * Starts true, and refreshAfterLoad fetches another page only while it is false. Only
     * updateEmptyState sets it false, after a non-empty page that leaves vendors short of
     * totalItems.
     */
    private var loading: Boolean = true
    /**
     * Is written by setHeaderVisible and read back through isSelected.
     */
    private var refreshing: Boolean = false
    /**
     * Is written by setSortAscending and read back through isSaved.
     */
    private var searchEnabled: Boolean = true
    /**
     * Holds the caller's map from the last search, without the defaults added by
     * withDefaultFilters. loadNextPage builds the next page from it.
     */
    private var currentFilters: Map<String, Any?>? = null
    /**
     * Is exposed through getSearchQuery. onVendorsLoaded overwrites whatever setCity or
     * loadCityVendors put here.
     */
    private var locationName: String? = null
    /**
     * The URL mode makes both the first page and later pages go through getVendorsByUrl. Every
     * other mode uses the map-based requests.
     */
    enum class SearchMode {
        DEFAULT,
        CITY,
        USER_LOCATION,
        URL,
    }

    private var searchMode: SearchMode = SearchMode.DEFAULT
    /**
     * While true, loadVendors and loadNextPage return at once, so a second call is dropped, not
     * queued.
     */
    private var requestInProgress: Boolean = false

    /**
     * Publishes the constructor's group, sector and title to the shared search state, then sets
     * the experiment cookie before any request is made.
     */
    init {
        VendorsSearchState.setGroupId(groupId)
        VendorsSearchState.setSectorId(sectorId)
        VendorsSearchState.setTitle(title)
        registerAbTest()
    }

    /**
     * Fetches the cities that match cityName for this country and user, then hands the result to
     * the vendor filter. countryId must be numeric, or toInt throws NumberFormatException before
     * the request is built.
     */
    override fun updateVendor(cityName: String?, citySearchBoxListener: VendorFilter, removeFilters: Boolean) {
        this.vendorFilter = citySearchBoxListener
        directoryCitiesUseCase.getCities(
            CitiesRequest(
                countryId.toInt(),
                cityName,
                userProvider.getUser().userId
            ),
            Provider.CityGroup::class
        )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> showCityGroup(result.value, cityName, removeFilters)
                    is Failure -> showError(result.error)
                }
            }.addTo(disposables)
    }

    /**
     * Marks each city clickable, then passes a copy of the items to the filter along with the name
     * and the removeFilters flag it was asked for.
     */
    private fun showCityGroup(cityGroup: Provider.CityGroup, cityName: String?, removeFilters: Boolean) {
        for (city in cityGroup.items) {
            city.setClickable(true)
        }
        vendorFilter?.onCitiesLoaded(cityGroup.items.toMutableList(), cityName, removeFilters)
    }

    /**
     * On failure the filter still gets a callback, with null cities, a null name and false, so it
     * can leave its loading state.
     */
    private fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        vendorFilter?.onCitiesLoaded(null, null, false)
    }

    /**
     * When the URL carries faqs[] query values, they are applied as a "faqs" filter on top of the
     * current city filters. Otherwise the whole string is treated as a vendor path.
     */
    override fun setSearchText(url: String) {
        val faqs = url.getQueryParameterSet("faqs[]")
        if (faqs.isNotEmpty()) {
            getHostView().applyFilters(
                mapOf(
                    "faqs" to faqs
                ),
                false
            )
        } else {
            // Passes false, so the path request carries no geo preferences id.
            setVendorState(url, false)
        }
    }

    /**
     * Clears the chosen city and the lists, then builds the request from the path and the current
     * page. With isUrl true, the geo preferences id kept by the geolocation manager is added.
     */
    override fun setVendorState(path: String, isUrl: Boolean) {
        setCity(null)
        val params = buildUrlFilters(
            path,
            pageNumber,
            if (isUrl) getCurrentUrlParam() else null,
            flagSystemManager.isFrontcomEnabled(),
        )
        loadVendors(
            mode = SearchMode.URL,
            params = params
        )
    }

    /**
     * Returns the geo preferences id last stored by onVendorsLoaded through setGeoPreferencesId.
     */
    fun getCurrentUrlParam(): String = getWebViewConfig().getGeoPreferencesId()

    /**
     * Starts from the stored city's parameters in mode 2, and the caller's params override them.
     * With removefilters, the region, province and town keys are dropped and mode becomes 4. The
     * sector is also dropped when the current group filter is "1".
     */
    override fun applyFilters(params: MutableMap<String, Any?>, removefilters: Boolean) {
        // The stored city comes from VendorsSearchState, so a city chosen earlier still scopes the
        // filtered search.
        val combinedParams = currentCityFilters().toMutableMap()

        // Extraer y aplicar el filtro de ubicación si existe
        (params.remove("location") as? FilterCitiesEntity)?.let { loc ->
            val locationParams = buildSearchParams(
                loc.regionId,
                loc.provinceId,
                loc.cityId
            )
            // Writes the expanded location keys into the caller's own map, replacing the single
            // "location" entry that was removed from it.
            params.putAll(locationParams)
            // An explicit location overrides the geo preferences id that buildCityParams added.
            combinedParams.remove("prefGeoIpId")
        }

        combinedParams.putAll(params)
        if (removefilters) {
            // getFilterParams also writes its result back into currentFilters, so this check
            // updates that field as a side effect.
            if (getFilterParams()["id_grupo"] == "1") {
                combinedParams.remove("id_sector")
            }
            combinedParams.remove("id_poblacion")
            combinedParams.remove("id_region")
            combinedParams.remove("id_provincia")
            combinedParams["mode"] = 4
        }
        loadVendors(
            mode = SearchMode.DEFAULT,
            params = combinedParams
        )
    }

    /**
     * Builds the parameters for the stored city in mode 2, with no coordinates.
     */
    private fun currentCityFilters(): Map<String, Any?> =
        buildCityParams(VendorsSearchState.getCity(), null, null, 2)

    override fun getTitle() = title

    override fun isSaved(): Boolean = searchEnabled

    /**
     * Updates both the local title and the shared search state, so the host and other readers of
     * VendorsSearchState see the same value.
     */
    fun updateTitle(title: String) {
        setTitle(title)
        VendorsSearchState.setTitle(title)
    }

    override fun getSubtitle(): String = deepLink

    override fun refresh() {
        vendorFilter?.refresh()
    }

    /**
     * Copies currentFilters, or starts from an empty map. With the frontcom flag, it overlays
     * id_sector with sectorId and id_grupo with groupId, stores the result back into
     * currentFilters and returns a read-only copy.
     */
    override fun getFilterParams(): Map<String, Any?> {
        val params: MutableMap<String, Any?> = currentFilters?.toMutableMap() ?: mutableMapOf()
        if (flagSystemManager.isFrontcomEnabled()) {
            params["id_sector"] = getSearchHint()
            params["id_grupo"] = getGroupId()
        }
        currentFilters = params
        return params.toMap()
    }

    /**
     * Starts a new search from page 1. The result replaces the shown vendors and suggestions and
     * does not append to them.
     */
    fun loadVendors(mode: SearchMode, params: Map<String, Any?>) {
        if (requestInProgress) return
        // Sets loading so refreshAfterLoad cannot request a next page while the first page is in
        // flight.
        setLoading(true)
        requestInProgress = true
        searchMode = mode
        // The full-screen loader appears only when no vendors are on screen, so a re-search keeps
        // the old list visible until the new one arrives.
        if (vendors.isNullOrEmpty()) {
            getHostView().showLoader()
        }
        pageNumber = 1
        // Stores the caller's map before the defaults are merged, so loadNextPage pages from the
        // same search.
        currentFilters = params
        val requestParams = withDefaultFilters(params)

        // Clears both lists before onVendorsLoaded, so the first page replaces the old results and
        // updateSuggestions seeds the suggestions again from null.
        val onSuccess: (DirectoryVendorMetadata) -> Unit = { metadata ->
            vendors = null
            extraVendors = null
            onVendorsLoaded(metadata)
            trackNativeImpression(metadata)
            openChatIfAvailable()
            getHostView().notifyAdapter()
            getHostView().notifyAdapter()
        }
        // Resets the list state with totalItems 0 and loading true, then tells the host whether
        // the failure was a network error, along with a formatted status message.
        val onError: (ErrorResponse) -> Unit = { error ->
            handleVendorsError(error, true)
            getHostView().notifyAdapter()
            val isConnectionError = networkManager.isNetworkError(error)
            getHostView().onConnectionError(
                isConnectionError,
                TrackingLogMessages().formatStatus(!isConnectionError, "VendorsPresenter", error.message.orEmpty())
            )
        }

        // The URL mode sends the page size, path and query string derived from the merged map, not
        // the map itself.
        if (searchMode == SearchMode.URL) {
            loadUrlVendors(
                input = VendorDirectoryInput(
                    buildPageSize(requestParams),
                    buildRequestPath(requestParams),
                    buildQueryString(requestParams)
                ),
                onSuccess = onSuccess,
                onError = onError
            )
        } else if (params != requestParams) {
            // The filtered request is chosen only when withDefaultFilters returned a map that
            // differs from params. Each listed key is passed on only if its value is an Iterable,
            // and otherwise it becomes null.
            loadFilteredVendors(
                adult = params["faqs"] as? Iterable<*>,
                availability = params["availability"] as? Iterable<*>,
                minPrice = params["popularPriceRange"] as? Iterable<*>,
                maxPrice = params["capacityRange"] as? Iterable<*>,
                diversity = params["diversity"] as? Iterable<*>,
                params = requestParams,
                onSuccess = onSuccess,
                onError = onError
            )
        } else {
            // Any other search sends the merged map unchanged.
            loadVendorsPage(
                map = requestParams,
                onSuccess = onSuccess,
                onError = onError
            )
        }
    }

    /**
     * Creates the list even when the page is empty, so after one empty response vendors is empty
     * rather than null.
     */
    fun appendVendors(list: List<Provider.Vendor>?) {
        if (vendors == null) {
            vendors = mutableListOf()
        }
        if (list.isNullOrEmpty()) return
        vendors?.addAll(list)
    }

    /**
     * Clears requestInProgress so a new request can start. Both branches end in resetVendorList,
     * because updateEmptyState(null) calls it, which leaves totalItems at 0 and loading true.
     */
    private fun handleVendorsError(throwable: Throwable, resetList: Boolean) {
        throwable.printStackTrace()
        requestInProgress = false
        if (resetList) {
            resetVendorList()
        } else {
            updateEmptyState(null)
        }
    }

    override fun getSearchQuery(): String? = locationName

    override fun getSearchHint(): String = sectorId

    override fun getGroupId(): String = groupId

    override fun showFilters() {
        getHostView().refresh()
    }

    override fun openUrl(url: String) {
        getHostView().openUrl(url)
    }

    /**
     * An absent or empty spotlight list keeps the previous items.
     */
    fun updateSpotlight(metadata: DirectoryVendorMetadata) {
        metadata.spotlight?.items?.takeIf { it.isNotEmpty() }?.let { items ->
            spotlightItems = items.toMutableList()
        }
    }

    /**
     * Returns totalItems from the last response, not the number of spotlight entries, which
     * getVendorCount gives.
     */
    override fun getSpotlightCount(): Int = totalItems

    /**
     * Returns null outside 0 until size minus 1. For example, with 3 items, positions 0 to 2 are
     * returned and position 3 gives null.
     */
    override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? {
        if (position < 0) return null
        val count = (spotlightItems?.size ?: 0) - 1
        return if (position > count) null else spotlightItems?.get(position)
    }

    /**
     * Treats index as 1-based: index 1 selects getVendor(0), and index 0 returns without doing
     * anything. Tracking is sent only when the vendor has tracking params, but the vendor's URL is
     * opened either way.
     */
    override fun selectSpotlight(index: Int) {
        val vendor = getVendor(index - 1) ?: return
        // setOriginId("") is applied to the vendor's own click object, and its fields are then
        // copied into a new Click for trackAndClick.
        vendor.trackingParams?.let { params ->
            val click = params.click?.apply { setOriginId("") }
            trackAndClick(
                ProvidersTrackingParams(
                    click = Click(
                        companyId = click?.companyId,
                        storeFrontId = click?.storeFrontId,
                        originId = click?.originId,
                        category = click?.category,
                        action = click?.action,
                        label = click?.label,
                        value = click?.value,
                        nonInteractor = click?.nonInteractor,
                        customDimensions = click?.customDimensions
                    )
                ),
                vendor.trackingClicks,
            )
        }
        openVendorUrl(vendor)
    }

    override fun clearSelection() {
        getHostView().clearSelection()
    }

    /**
     * Counts the spotlight items held, and is 0 when none are.
     */
    override fun getVendorCount(): Int = spotlightItems?.size ?: 0

    /**
     * The suggestion rows are shown only once every vendor is loaded. For example, 20 vendors with
     * 50 total gives 20, 20 vendors with 20 total and 5 extras gives 25, and no vendors with 5
     * extras gives 5.
     */
    override fun getItemCount(): Int {
        val extraVendorsCount = extraVendors?.size ?: 0
        return if (vendors.isNullOrEmpty()) {
            extraVendorsCount
        } else {
            val vendorsCount = vendors?.size ?: 0
            if (vendorsCount == getSpotlightCount()) {
                vendorsCount + extraVendorsCount
            } else {
                vendorsCount
            }
        }
    }

    /**
     * Positions past the vendors index into extraVendors. With 20 vendors and 5 extras, position
     * 22 returns extras[2] and position 25 returns null. This check does not consult totalItems,
     * unlike getItemCount.
     */
    override fun getVendor(position: Int): Provider.Vendor? {
        if (position < 0) return null
        return if (!vendors.isNullOrEmpty()) {
            val vendorsCount = vendors?.size ?: 0
            val extraVendorsCount = extraVendors?.size ?: 0
            if (position > vendorsCount - 1) {
                if (position - vendorsCount <= extraVendorsCount - 1) extraVendors?.get(
                    position - vendorsCount
                ) else null
            } else {
                vendors?.get(position)
            }
        } else {
            val extraVendorsCount = extraVendors?.size ?: 0
            if (extraVendorsCount > 0 && position <= extraVendorsCount - 1) {
                extraVendors?.get(position)
            } else {
                null
            }
        }
    }

    /**
     * Opens the URL only when it is non-empty and matches Android's Patterns.WEB_URL. Otherwise
     * the call does nothing.
     */
    fun openVendorUrl(vendor: Provider.Vendor) {
        val url = vendor.url
        if (!url.isNullOrEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
            getHostView().openUrl(url)
        }
    }


    /**
     * Forgets the chosen city in both stores and the geolocation manager, and clears the lists.
     * With the frontcom flag, it reloads the current filters without any location or mode key in
     * CITY mode. Otherwise it loads the no-city mode 4 search only when location search is
     * enabled, and if neither flag is on nothing is reloaded.
     */
    override fun showLocationPicker() {
        setHeaderVisible(visible = true)
        clearCity()
        getWebViewConfig().clearLocation()
        setCity(null)

        if (flagSystemManager.isFrontcomEnabled()) {
            val params = getFilterParams().toMutableMap().apply {
                remove("id_region")
                remove("id_provincia")
                remove("id_poblacion")
                remove("id_geozona")
                remove("prefGeoIpId")
                remove("lat")
                remove("long")
                remove("mode")
            }
            loadVendors(SearchMode.CITY, params)
        } else if (flagSystemManager.isLocationSearchEnabled()) {
            loadVendors(mode = SearchMode.DEFAULT, buildCityParams(null, null, null, 4))
        }
    }

    /**
     * Saves the city, or clears it when null, resets paging and empties all three lists. It then
     * recomputes the location name from the new city and refreshes the filter. The adapter is
     * notified before the lists are cleared.
     */
    override fun setCity(city: Provider.City?) {
        getHostView().notifyAdapter()
        saveCity(city)
        pageNumber = 1
        vendors?.let {
            it.clear()
            vendors = null
        }
        extraVendors?.let {
            it.clear()
            extraVendors = null
        }
        spotlightItems?.let {
            it.clear()
            spotlightItems = null
        }
        setLocationName(resolveLocationName())
        vendorFilter?.refresh()
    }

    /**
     * Fetches the given page and appends it to the list. pageNumber itself rises only in
     * onSuccess, and only when the page has items. A failure resets the list state through
     * handleVendorsError with resetList false.
     */
    fun loadNextPage(currentPage: Int) {
        if (requestInProgress) return
        requestInProgress = true
        // The paged map replaces currentFilters, so the next page is built from it.
        val pagedFilters = withPage(currentFilters, currentPage)
        currentFilters = pagedFilters
        val requestParams = withDefaultFilters(pagedFilters)

        val onSuccess: (DirectoryVendorMetadata) -> Unit = { metadata ->
            countSpotlightItems(metadata)
            onVendorsLoaded(metadata)
            trackNativeImpression(metadata)
        }
        val onError: (ErrorResponse) -> Unit = { error -> handleVendorsError(error, false) }

        // Only the URL mode has its own path here. Every other mode, including a search that began
        // through the filtered request, pages through loadVendorsPage.
        when (searchMode) {
            SearchMode.URL -> loadUrlVendors(
                input = VendorDirectoryInput(
                    buildPageSize(requestParams),
                    buildRequestPath(requestParams),
                    buildQueryString(requestParams)
                ),
                onSuccess = onSuccess,
                onError = onError
            )
            else -> loadVendorsPage(
                map = requestParams,
                onSuccess = onSuccess,
                onError = onError,
            )
        }
    }

    override fun isLoading(): Boolean = loading

    override fun getBanner(): DirectoryVendorMetadata.Banner? {
        return banner
    }

    fun setBanner(banner: DirectoryVendorMetadata.Banner?) {
        this.banner = banner
    }

    /**
     * Stores the URL-encoded JSON as the _pb_ss_exp cookie for the web base URL through the
     * session storage.
     */
    fun registerAbTest() {
        try {
            val xCookieUri = endpointsConfig.webBaseUrl
            val decodeJson = URLEncoder.encode("{\"ABTestVendorNativeCatalog\":1}", "utf-8")
            cookiesManager.setCookie(
                xCookieUri,
                "_pb_ss_exp",
                decodeJson
            )
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
    }

    /**
     * A null list resets everything. An empty page, or a vendors size equal to totalItems, marks
     * the end of the list and keeps loading true. For example, with a total of 45, 40 loaded
     * vendors set loading false so paging can go on, and reaching 45 shows the end of the list.
     */
    fun updateEmptyState(vendorsList: List<Provider.Vendor>?) {
        if (vendorsList == null) {
            resetVendorList()
        } else {
            val host = getHostView()
            host.hideLoadMore()
            host.hideRefresh()
            if (vendorsList.isEmpty()) {
                setLoading(true)
                host.showEndOfList()
            } else if (vendors?.size == getSpotlightCount()) {
                setLoading(true)
                host.showEndOfList()
            } else {
                setLoading(false)
            }
        }
    }

    /**
     * Treats the message as a URL and opens it in the host.
     */
    override fun showMessage(message: String) = getHostView().openUrl(message)

    /**
     * Sends the origin call, stores the storefront id cookie, then runs the click's analytics
     * JavaScript, but only when the generated script is non-empty.
     */
    fun trackVendorClick(params: ProvidersTrackingParams) {
        trackOrigin(params)
        params.click?.let { click ->
            saveIeCookie(click.storeFrontId)
            var javascript: String? = GoogleAnalyticsEvent(
                category = click.category,
                action = click.action,
                label = click.label,
                value = click.value,
                nonInteractor = click.nonInteractor
            ).javascript
            if (javascript.isNullOrEmpty()) {
                javascript = null
            }
            javascript?.let { analyticsUtils.trackInWebView(it) }
        }
    }

    /**
     * Sets the "ie" cookie only for a non-null, non-empty value, because a null ie makes the
     * comparison null, not false.
     */
    fun saveIeCookie(ie: String?) {
        if (ie?.isEmpty() == false) {
            try {
                val xCookieUri = endpointsConfig.webBaseUrl
                cookiesManager.setCookie(xCookieUri, "ie", ie)
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Sends the origin call and stores the ie cookie, and records a native click only when
     * trackingClicks is non-empty.
     */
    fun trackAndClick(params: ProvidersTrackingParams, trackingClicks: String?) {
        trackOrigin(params)
        params.click?.let {
            saveIeCookie(it.storeFrontId)
        }
        if (!trackingClicks.isNullOrEmpty()) trackNativeClick(trackingClicks)
    }

    /**
     * Reloads the city from the geolocation manager first, so each call also overwrites
     * VendorsSearchState. With frontcom the city needs a townId; with location search any city
     * counts; otherwise the result is false.
     */
    override fun isFavourite(): Boolean {
        refreshCity()
        return if (flagSystemManager.isFrontcomEnabled()) {
            VendorsSearchState.getCity()?.townId != null
        } else if (flagSystemManager.isLocationSearchEnabled()) {
            VendorsSearchState.getCity() != null
        } else {
            false
        }
    }

    fun refreshCity() {
        val updatedCity = getWebViewConfig().getLastCity()
        VendorsSearchState.setCity(updatedCity)
    }

    /**
     * Delegates to VendorQueryBuilder's own implementation, which maps region, province and city
     * to request keys.
     */
    override fun buildSearchParams(region: String?, province: String?, city: String?): Map<String, Any?> =
        super<VendorQueryBuilder>.buildSearchParams(region, province, city)

    /**
     * The suggested items seed extraVendors only when it is null, so later pages do not add them
     * again. The header, button and near rows are likewise added only when extraVendors is
     * null. The pin location header always goes to index 0, ahead of the items.
     */
    fun updateSuggestions(directoryDetails: DirectoryVendorMetadata) {
        val items = directoryDetails.suggest?.items
        val title = directoryDetails.suggest?.title
        val icon = directoryDetails.suggest?.icon

        // Runs only when suggestions are present and none have been seeded since extraVendors was
        // last cleared, which loadVendors and setCity do.
        if (!items.isNullOrEmpty() && extraVendors == null) {
            // Setting loading here stops refreshAfterLoad, so a page that brings suggestions also
            // ends paging.
            setLoading(true)
            if (extraVendors == null) {
                extraVendors = mutableListOf()
                extraVendors?.addAll(items)
            }

            // Prepends a header row, giving the order: header, suggested items, button, near
            // title, near items.
            Provider.Vendor().apply {
                setPinLocationText(title)
                setPinLocationIcon(icon)
            }.also { extraVendors?.add(0, it) }

            // button details
            directoryDetails.suggest?.button?.let { button ->
                if (button.isValid) {
                    Provider.Vendor().apply {
                        setSuggestButton(button)
                    }.also { extraVendors?.add(it) }
                }
            }

            // Handle near items
            directoryDetails.suggest?.near?.let { near ->
                near.title?.let { nearTitle ->
                    if (nearTitle.isNotEmpty()) {
                        Provider.Vendor().apply {
                            setSuggestNearTitle(nearTitle)
                        }.also { extraVendors?.add(it) }
                    }
                }
                // Each near entry becomes its own row, built from its title, counter and URL.
                near.items?.forEach { item ->
                    Provider.Vendor().apply {
                        setSuggestNearItem(
                            Provider.Vendor.Item(
                                item.title,
                                item.counter,
                                item.url
                            )
                        )
                    }.also { extraVendors?.add(it) }
                }
            }
        }
    }

    /**
     * Applies one response. appendVendors runs before updateEmptyState, because the end-of-list
     * check compares the vendors size with the totalItems set just above.
     */
    private fun onVendorsLoaded(metadata: DirectoryVendorMetadata) {
        VendorsSearchState.setBroadSearch(metadata.isBroadSearch)
        updateTitle(metadata.pageTitle ?: "")
        // Clearing this here, before anything else can fail, lets the next request start.
        requestInProgress = false
        setTotalItems(metadata.totalItems ?: 0)
        // With frontcom, the response's sectorId is stored into sectorId and its groupId into
        // groupId. A missing value becomes an empty string.
        if (flagSystemManager.isFrontcomEnabled()) {
            showVendorList(metadata.sectorId ?: "")
            showSearchHint(metadata.groupId ?: "")
        }
        setBanner(metadata.banner)
        val items = metadata.items
        appendVendors(items)
        updateSuggestions(metadata)
        updateSpotlight(metadata)
        updateEmptyState(items)
        getHostView().setTitle(getTitle())
        // A location in the response becomes the chosen city in both stores.
        metadata.location?.let { saveCity(it) }
        getWebViewConfig().setGeoPreferencesId(metadata.geoPreferencesId)
        // The name is taken from the geozone, then the town, then the region, using the first
        // non-empty one. It stays an empty string when all three are empty.
        setLocationName("")
        if (!metadata.geozoneName.isNullOrEmpty()) {
            setLocationName(metadata.geozoneName)
        } else if (!metadata.townName.isNullOrEmpty()) {
            setLocationName(metadata.townName)
        } else if (!metadata.regionName.isNullOrEmpty()) {
            setLocationName(metadata.regionName)
        }
    }

    // Directory Network Methods ▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼

    private fun loadVendorsPage(
        map: Map<String, Any?>,
        onSuccess: (DirectoryVendorMetadata) -> Unit,
        onError: (ErrorResponse) -> Unit,
    ) {
        // Define the function to handle the result
        val handleResult: (Result<DirectoryVendorMetadata, ErrorResponse>) -> Unit = { result ->
            when (result) {
                is Success -> onSuccess(result.value) // Invoke onSuccess for success
                is Failure -> onError(result.error) // Invoke onError for failure
            }
        }

        // Runs the request on ioScheduler and delivers the result on mainScheduler, and ties the
        // subscription to disposables so disposing the presenter cancels it.
        directoryVendorsUseCase.getVendors(
            map,
            DirectoryVendorMetadata::class
        ).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(
            handleResult
        ).addTo(disposables)
    }

    private fun loadFilteredVendors(
        adult: Iterable<*>?,
        availability: Iterable<*>?,
        minPrice: Iterable<*>?,
        maxPrice: Iterable<*>?,
        diversity: Iterable<*>?,
        params: Map<String, Any?>,
        onSuccess: (DirectoryVendorMetadata) -> Unit,
        onError: (ErrorResponse) -> Unit,
    ) {
        // Define the function to handle the result
        val handleResult: (Result<DirectoryVendorMetadata, ErrorResponse>) -> Unit = { result ->
            when (result) {
                is Success -> onSuccess(result.value) // Invoke onSuccess for success
                is Failure -> onError(result.error) // Invoke onError for failure
            }
        }

        // The optional filter sets go as separate arguments, next to the merged parameter map.
        directoryVendorsUseCase.getFilteredVendors(
            adult,
            availability,
            minPrice,
            maxPrice,
            diversity,
            params,
            DirectoryVendorMetadata::class
        ).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(
            handleResult
        ).addTo(disposables)
    }

    private fun loadUrlVendors(
        input: VendorDirectoryInput,
        onSuccess: (DirectoryVendorMetadata) -> Unit,
        onError: (ErrorResponse) -> Unit,
    ) {
        // Define the function to handle the result
        val handleResult: (Result<DirectoryVendorMetadata, ErrorResponse>) -> Unit = { result ->
            when (result) {
                is Success -> onSuccess(result.value) // Invoke onSuccess for success
                is Failure -> onError(result.error) // Invoke onError for failure
            }
        }

        // The path, query string and page size come from the input built by the caller.
        directoryVendorsUseCase.getVendorsByUrl(
            input,
            DirectoryVendorMetadata::class
        ).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(
            handleResult
        ).addTo(disposables)
    }

    // Directory Network Helpers - END------------------------------------------------------------

    fun loadCityVendors(mode: Int?) {
        // Without a mode, the last city's default parameters are merged over the current filters.
        // With a mode, the stored city's parameters are merged, and under frontcom id_provincia is
        // removed when the city has no regionId and id_poblacion when it has no townId. Both are
        // removed when there is no city.
        setLocationName(resolveLocationName())
        val params = getFilterParams().toMutableMap().apply {
            if (mode == null) {
                putAll(buildDefaultParams())
            } else {
                putAll(buildCityParams(VendorsSearchState.getCity(), null, null, mode))
                if (flagSystemManager.isFrontcomEnabled()) {
                    VendorsSearchState.getCity()?.let {
                        if (it.regionId == null) {
                            remove("id_provincia")
                        }
                        if (it.townId == null) {
                            remove("id_poblacion")
                        }
                    } ?: run {
                        remove("id_provincia")
                        remove("id_poblacion")
                    }
                }
            }
        }
        loadVendors(SearchMode.CITY, params)
    }

    fun loadCityDefault() {
        // Searches the stored city in mode 2.
        loadVendors(SearchMode.DEFAULT, currentCityFilters())
    }

    /**
     * Resets pageNumber to 1 and uses the last saved city's region. The mode is 2 only when that
     * city has a town, and null otherwise.
     */
    fun buildDefaultParams(): Map<String, Any?> {
        pageNumber = 1
        val city = getWebViewConfig().getLastCity()
        val defaultMode: Int? = if (city?.townId != null) 2 else null
        return buildParams(
            getSearchHint(),
            getGroupId(),
            city?.regionId,
            null,
            null,
            null,
            null,
            null,
            pageNumber,
            defaultMode,
            getCurrentUrlParam()
        )
    }

    /**
     * Passes sector, group and the city's region, town and geozone ids, the coordinates, the
     * current page, the mode and the geo preferences id to buildParams.
     */
    private fun buildCityParams(
        city: Provider.City?,
        latitude: String?,
        longitude: String?,
        mode: Int
    ): Map<String, Any?> {
        return buildParams(
            getSearchHint(),
            getGroupId(),
            city?.regionId,
            city?.townId,
            city?.geozoneId,
            null,
            latitude,
            longitude,
            pageNumber,
            mode,
            getCurrentUrlParam(),
        )
    }

    /**
     * After page 2 arrives with items, pageNumber goes from 1 to 2, so the next refreshAfterLoad
     * asks for page 3. An empty page leaves it unchanged.
     */
    private fun countSpotlightItems(directoryDetails: DirectoryVendorMetadata) {
        directoryDetails.items?.takeIf { it.isNotEmpty() }?.let {
            pageNumber++
        }
    }

    private fun setLocationName(locationName: String?) {
        this.locationName = locationName
    }

    /**
     * Only loaded vendors can be saved, not suggestion rows, and index must be within vendors, or
     * get throws. A missing companyId or tracking value is sent as an empty string.
     */
    override fun saveVendor(index: Int, onSaveSuccess: (() -> Unit)?, onSaveError: (() -> Unit)?) {
        val vendor = vendors?.get(index) ?: return
        addFavoriteUseCase.addToFavorites(
            vendor.companyId ?: "",
            nativeDataTracking?.reduced ?: "",
            getSearchHint(),
            "vendor"
        )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // Marks the vendor as a favorite only after the server confirms. With the
                        // app review flag, a review prompt may then be shown, with its own
                        // tracking event.
                        vendor.setFavorite(true)
                        onSaveSuccess?.invoke()
                        (if (flagSystemManager.isAppReviewEnabled()) happyMomentsManager else null)
                            ?.maybeShowHappyMoment {
                                analyticsUtils.trackInWebView(
                                    "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+i-like_vendor+native', 0, 1);"
                                )
                            }
                    }

                    is Failure -> onSaveError?.invoke()
                }
            }.addTo(disposables)
    }

    override fun showSearchHint(hint: String) {
        // Stores the value as groupId, which getGroupId and the frontcom filters return.
        groupId = hint
    }

    override fun showVendorList(title: String) {
        // Stores the value as sectorId, which getSearchHint and the frontcom filters return.
        sectorId = title
    }

    /**
     * Clears the city, then searches around the device's saved latitude and longitude text in mode
     * 1.
     */
    override fun showEmpty() {
        setCity(null)
        val params = buildCityParams(
            null,
            getWebViewConfig().getLatitudeText(),
            getWebViewConfig().getLongitudeText(),
            1,
        )
        loadVendors(mode = SearchMode.USER_LOCATION, params = params)
    }

    /**
     * A retry reruns the city search: mode 2 for a stored city that counts as favourite, and the
     * default city search otherwise.
     */
    override fun onRetry() { hideLoader() }
    override fun hideLoader() {
        if (isFavourite()) {
            loadCityVendors(2)
        } else {
            loadCityDefault()
        }
    }

    override fun setSortAscending(ascending: Boolean) {
        searchEnabled = ascending
    }

    override fun hideContent() {
        plannerDeepNavigationController.handleBack()
    }

    /**
     * True hides the dropdown only while the filter has focus. False hides it always.
     */
    override fun saveFavourite(value: Boolean) {
        vendorFilter?.let {
            if (value) {
                if (it.hasFocus()) it.hideDropDown()
            } else {
                it.hideDropDown()
            }
        }
    }

    override fun getWebViewConfig(): GeoLocationManager {
        return geolocationManager
    }

    /**
     * Writes the city to both stores so later reads through VendorsSearchState and getLastCity
     * agree.
     */
    fun saveCity(city: Provider.City?) {
        VendorsSearchState.setCity(city)
        getWebViewConfig().saveLastCity(city)
    }

    override fun setVendorFilter(vendorFilter: VendorFilter) {
        this.vendorFilter = vendorFilter
    }

    /**
     * Requests the page after pageNumber, and only while loading is false.
     */
    override fun refreshAfterLoad() {
        if (!isLoading()) {
            loadNextPage(pageNumber + 1)
        }
    }

    // Helper methods

    fun clearCity() {
        // Clears both stores that saveCity writes.
        VendorsSearchState.setCity(null)
        getWebViewConfig().clearLastCity()
    }

    override fun showContent() {
        openChatIfAvailable()
        saveFavourite(false)
    }

    override fun selectCity(city: Provider.City) {
        // A home city searches in mode 3 and any other city in mode 2.
        setCity(city)
        val hasUserLocation = VendorsSearchState.getCity()?.home == true
        loadCityVendors(if (hasUserLocation) 3 else 2)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The refreshing value is ignored here. Only the chat is opened.
        openChatIfAvailable()
    }

    /**
     * Marks the end of the list and blocks paging, but leaves the vendor lists as they are.
     */
    private fun resetVendorList() {
        setLoading(true)
        setTotalItems(0)
        val view = getHostView()
        view.showEndOfList()
        view.hideLoadMore()
        view.hideRefresh()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setTotalItems(totalItems: Int) {
        this.totalItems = totalItems
    }

    override fun isSelected(): Boolean = refreshing

    override fun getHostView(): VendorsHostView = view

    override fun getActivity(): Activity? = getHostView().getViewActivity()

    /**
     * Chooses the first search. A broad search term wins. With no deep link, a stored city loads
     * the defaults. With no deep link and a valid location, a missing geo preferences id searches
     * around the user, and otherwise the defaults load. With no deep link and no location, a
     * missing id searches the stored city, and otherwise the defaults load. Any deep link is
     * loaded as a path.
     */
    override fun hideFilters() {
        val hasLocation: Boolean = getWebViewConfig().hasValidLocation()
        if (broadSearch.isNotEmpty()) {
            // Sends only the search term: no sector, group or location key is added here.
            val params: MutableMap<String, Any> = object : HashMap<String, Any>() {
                init {
                    put("search", broadSearch)
                }
            }
            loadVendors(SearchMode.DEFAULT, params)
        } else if (
            getSubtitle().isEmpty() && isFavourite()
        ) {
            loadCityVendors(null)
        } else if (
            getSubtitle().isEmpty() && hasLocation
        ) {
            if (getCurrentUrlParam().isEmpty()) {
                showEmpty()
            } else {
                loadCityVendors(null)
            }
        } else if (
            getSubtitle().isEmpty() && !hasLocation
        ) {
            if (getCurrentUrlParam().isEmpty()) {
                loadCityDefault()
            } else {
                loadCityVendors(null)
            }
        } else {
            setVendorState(getSubtitle(), isUrl = false)
        }
    }

    private fun trackOrigin(params: ProvidersTrackingParams) {
        // An empty origin id becomes null, so the script reads "setZOrigen(null);". An id of abc
        // gives "setZOrigen(abc);", without quotes.
        val originId: String? = params.click?.originId?.ifEmpty { null }
        analyticsUtils.trackInWebView("setZOrigen($originId);")
    }

    fun trackClick(clickDataTracking: ClickNativeDataTracking) {
        analyticsUtils.trackInWebView(clickDataTracking.javascript)
    }

    fun trackImpression(
        impressionDataTracking: ImpressionNativeDataTracking
    ) {
        analyticsUtils.trackInWebView(impressionDataTracking.javascript)
    }

    /**
     * Opens the chat only when a chat screen was given.
     */
    private fun openChatIfAvailable() {
        mainChatScreen?.let {
            openChat(it, nativeChatManager)
        }
    }

    fun trackNativeClick(data: String?) {
        // Uses the tracking stored by the last parsed impression. Nothing is sent before one has
        // been parsed.
        nativeDataTracking?.let { tracking ->
            val clickNativeDataTracking = ClickNativeDataTracking(
                tracking.title,
                tracking.url,
                tracking.path,
                tracking.reduced,
                tracking.dimensions,
                tracking.metrics,
                data
            )
            trackClick(clickNativeDataTracking)
        }
    }

    private fun trackNativeImpression(metadata: DirectoryVendorMetadata) {
        // When the tracking info does not convert to NativeDataTracking, no impression is sent and
        // the earlier stored tracking is kept.
        metadata.trackingInfo?.let { trackingInfo ->
            trackingInfo.fromJsonTreeOrNull(NativeDataTracking::class)?.let { tracking ->
                nativeDataTracking = tracking
                trackImpression(
                    ImpressionNativeDataTracking(
                        tracking.title,
                        tracking.url,
                        tracking.path,
                        tracking.reduced,
                        tracking.dimensions,
                        tracking.metrics,
                        metadata.trackImpressions
                    )
                )
            }
        }
    }

    override fun setHeaderVisible(visible: Boolean) {
        // Stores the value returned by isSelected.
        refreshing = visible
    }

    fun openPlainUrl(url: String) { getHostView().openUrl(url)
    }

    override fun trackEvent(
        message: String?,
        providersTrackingParams: ProvidersTrackingParams?
    ) {
        // Sends the tracking first, then opens the message as a URL. Either part is skipped when
        // it is null.
        providersTrackingParams?.let {
            trackVendorClick(it)
        }
        message?.let {
            openPlainUrl(it)
        }
    }

    /**
     * A name is given only when a city is stored and counts as favourite, and it is not flagged
     * near-to-me or remove-filters. The town name is used when it is non-empty, and otherwise the
     * region name.
     */
    private fun resolveLocationName(): String? {
        return if (isFavourite()) {
            val regionWithAll = VendorsSearchState.getCity()
            val nearToMe = regionWithAll?.nearToMe ?: false
            val removeFilters = regionWithAll?.removeFilters ?: false
            if (!nearToMe && !removeFilters) {
                regionWithAll?.townName?.takeIf { it.isNotEmpty() } ?: regionWithAll?.regionName
            } else {
                null
            }
        } else {
            null
        }
    }

}
