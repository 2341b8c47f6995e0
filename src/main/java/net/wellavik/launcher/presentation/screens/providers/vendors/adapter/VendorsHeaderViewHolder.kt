/*
 * Builds and drives the header row of a vendors list: a result count, a city search box whose
 * drop-down is backed by CityAdapter, a horizontal spotlights list, a dismissible announcement and
 * a closable banner. The constructor registers the holder as the presenter's VendorFilter and
 * binds views once. Each bind(count) call then reconfigures the widgets and their listeners.
 * Typing is debounced by 50 ms on the main looper before search() asks the presenter to update.
 * Preferences hold the announcement dismissal time and a banner-closed flag for each group id.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import kotlin.properties.Delegates
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.VendorFilter
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.getStatusBarHeight
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.lib_design_system.classes.ImageSource
import net.wellavik.libraries.lib_design_system.views.gpbanner.GPBanner
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.BannerState
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.mariages.launcher.R

/**
 * Acts both as the CityAdapter listener and as the VendorFilter the presenter calls back into, so
 * city results and drop-down control flow through this one object.
 */
class VendorsHeaderViewHolder(private val vendorsPresenter: VendorsView,
                              private val itemView: View,
                              private val userProvider: UserProvider,
                              searchEnabled: Boolean,
                              private val covidEnabled: Boolean,
                              private val preferencesProvider: PreferencesProvider) : CityAdapter.Listener, VendorFilter {

    // Extra space taken by the banner (with its margins) when visible; limits the drop-down height
    var bannerHeight: Int by Delegates.observable(0) { _, _, newValue ->
        extraHeight = if (banner?.isVisible == true) {
            // The banner's margins are added to its measured height, e.g. height 120 px with
            // margins 16 and 8 gives extraHeight 144.
            newValue + itemView.resources.getDimension(R.dimen.vendor_banner_marginTop).toInt() +
                    itemView.resources.getDimension(R.dimen.vendor_banner_marginBottom).toInt()
        } else {
            // A hidden banner reserves no space, even if it was measured with a non-zero height.
            0
        }
        // extraHeight is already updated here, so getDropDownHeight() reflects the new banner
        // space and the drop-down is resized to that full height.
        setDropDownMaxHeight(getDropDownHeight())
    }
    /**
     * Subtracted from the available screen height in getDropDownHeight().
     */
    private var extraHeight: Int = 0
    /**
     * Set by bind() so that the debounced callback run by bind's own setText takes the reset
     * branch instead of searching; that callback clears it again.
     */
    private var searching = false
    /**
     * Holds the box text as it was just before the latest edit; onTextDebounced compares it with
     * the current text.
     */
    private var lastQuery: String? = null
    /**
     * The most recently posted debounce task, kept so the next keystroke can cancel it.
     */
    private var pendingSearch: Runnable? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * These views are filled by bindViews(); every later access uses safe calls, so a view missing
     * from the layout is skipped rather than failing.
     */
    private var containerSearchBox: ConstraintLayout? = null
    private var autoCompleteNearTo: InstantAutoComplete? = null
    private var containerX: RelativeLayout? = null
    private var tvNumCompanies: TextView? = null
    private var cityLoading: ProgressBar? = null
    private var headerNoResults: LinearLayout? = null
    private var containerChangeRegionLabel: LinearLayout? = null
    private var labelChangeRegion: TextView? = null
    private var labelChangeCategory: TextView? = null
    private var containerSpotlights: LinearLayout? = null
    private var rvSpotlights: RecyclerView? = null
    private var covid19Announcement: View? = null
    private var covid19AnnouncementTitle: TextView? = null
    private var covid19AnnouncementMessage: TextView? = null
    private var covid19AnnouncementClose: View? = null
    private var banner: GPBanner? = null

    /**
     * Created once per holder and handed to the auto-complete box on every bind().
     */
    private val cityAdapter: CityAdapter = CityAdapter(itemView.context, vendorsPresenter, this, searchEnabled)

    /**
     * The holder registers itself as the filter before its views are looked up.
     */
    init {
        vendorsPresenter.setVendorFilter(this@VendorsHeaderViewHolder)
        bindViews(itemView)
    }

    /**
     * Runs from the clear button: an empty box only closes the drop-down, while a non-empty one is
     * emptied, which fires the text watcher.
     */
    override fun onSearchCleared() {
        val text = autoCompleteNearTo?.text
        if (text.isNullOrEmpty()) {
            hideDropDown()
        } else {
            clearText()
        }
    }

    /**
     * Caps the requested height at the computed available height, e.g. a request of 2000 with 1400
     * available gives 1400, and a request of 900 stays 900.
     */
    override fun setDropDownMaxHeight(height: Int) {
        autoCompleteNearTo?.let {
            val bottom = getDropDownHeight()
            it.dropDownHeight = if(height >= bottom) bottom else height
        }
    }

    /**
     * clearFocus() fires the focus listener's losing-focus branch, which hides the keyboard and
     * restores the presenter's query text.
     */
    override fun hideDropDown() {
        try {
            autoCompleteNearTo?.let {
                it.clearFocus()
                it.dismissDropDown()
            }
            containerX?.hide()
            cityLoading?.hide()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun refresh() {
        hideDropDown()
    }

    /**
     * Fills the adapter with the loaded cities. The drop-down is reopened only when the presenter
     * reports a saved state or the query was empty. The clear button then replaces the spinner.
     */
    override fun onCitiesLoaded(cities: MutableList<Provider.City>?, query: String?, cached: Boolean) {
        try {
            cityAdapter.setCities(cities, query, true, cached)

            if (vendorsPresenter.isSaved() || query.isNullOrEmpty()) {
                autoCompleteNearTo?.let {
                    focusDropDown(it)
                }
            }
            containerX?.show()
            cityLoading?.hide()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Two separate try blocks: a failure while setting up the count and search box returns early,
     * so spotlights, announcement and banner are not bound on that call.
     */
    fun bind(count: Int) {
        try {
            searching = true
            if (count != 0) {
                tvNumCompanies?.show()
                headerNoResults?.hide()
                // Counts other than one are formatted with the default locale's grouping, e.g.
                // 1234 becomes "1,234" in English, while one uses the singular string. Zero shows
                // the no-results view instead.
                tvNumCompanies?.text = if (count != 1) {
                    val numberCount = NumberFormat.getInstance().format(count)
                    itemView.resources.getString(R.string.num_companies, numberCount)
                } else {
                    itemView.resources.getString(R.string.num_company, count)
                }
            } else {
                tvNumCompanies?.hide()
                headerNoResults?.show()
            }
            // Tints the indeterminate spinner with the primary colour using SRC_IN.
            cityLoading?.let {
                it.indeterminateDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        it.context.getColorCompat(R.color.color_primary), BlendModeCompat.SRC_IN))
            }
            // Any open drop-down is closed before the box is reconfigured.
            hideDropDown()
            autoCompleteNearTo?.apply {
                dropDownVerticalOffset = dpToPx(0.5f)
                isVerticalFadingEdgeEnabled = false
                citySearchBoxListener = this@VendorsHeaderViewHolder
                setAdapter(cityAdapter)
                dropDownHeight = this@VendorsHeaderViewHolder.getDropDownHeight()
                // A tap hides the presenter's header and opens the drop-down, but only if the box
                // already has focus.
                setOnClickListener {
                    vendorsPresenter.setHeaderVisible(false)
                    focusDropDown(it)
                }
                // Gaining focus shows the clear button and filters. An empty box lists cities with
                // a null query. A non-empty box in the saved state either requires login for
                // favourites or searches the current text. Losing focus hides the keyboard and
                // resets sort order and text.
                setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        containerX?.show()
                        vendorsPresenter.showFilters()
                    }

                    if (hasFocus) {
                        val instantAutoComplete = view as InstantAutoComplete
                        if (instantAutoComplete.text.toString().isEmpty()) {
                            search(null)
                        } else {
                            if (vendorsPresenter.isSaved()) {
                                if (vendorsPresenter.isFavourite()) {
                                    // A logged-out user gets the adapter's login-required entry
                                    // and the drop-down is reopened to show it.
                                    if (!userProvider.getUser().isLogged()) {
                                        cityAdapter.onLoginRequired()
                                        focusDropDown(view)
                                    } else
                                        vendorsPresenter.updateVendor(null, this@VendorsHeaderViewHolder, true)
                                } else if (autoCompleteNearTo != null) {
                                    search(instantAutoComplete.text.toString())
                                }
                            }
                        }
                    } else {
                        // Restoring the presenter's query with setText also fires the text
                        // watcher.
                        vendorsPresenter.getActivity()?.hideKeyboard(autoCompleteNearTo)
                        containerX?.hide()
                        vendorsPresenter.setSortAscending(false)
                        (view as InstantAutoComplete).setText((vendorsPresenter.getSearchQuery()))
                    }
                }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        //NO-OP
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        lastQuery = s.toString()
                    }

                    // Each change cancels the previous pending task and posts a new one 50 ms
                    // later. Typing "Par" quickly therefore runs the check once, after the "r".
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        pendingSearch?.let {
                            mainHandler.removeCallbacks(it)
                        }

                        val runnable = Runnable { this.onTextDebounced(s) }
                        mainHandler.postDelayed(runnable, 50)
                        pendingSearch = runnable
                    }

                    // Decides what a settled text change means. If bind() just set the text, or a
                    // vendor is selected, the holder resets sort and header. Otherwise the
                    // presenter's query and the box text decide whether to search, toggle the
                    // clear button or only change sort order.
                    private fun onTextDebounced(s: CharSequence) {
                        if (!searching) {
                            if (vendorsPresenter.isSelected()) {
                                searching = false
                                vendorsPresenter.setSortAscending(true)
                                vendorsPresenter.setHeaderVisible(false)
                            } else {
                                if (vendorsPresenter.getSearchQuery().isNullOrEmpty()) {
                                    if (s.toString().isEmpty()) {
                                        // With no presenter query and an empty box, the clear
                                        // button is shown only in favourites mode and the spinner
                                        // is stopped.
                                        val layout = containerX
                                        if (vendorsPresenter.isFavourite()) {
                                            layout?.show()
                                        } else {
                                            layout?.hide()
                                        }
                                        cityLoading?.hide()
                                    } else {
                                        // A search is skipped when the text equals what it was
                                        // before the latest edit.
                                        if (lastQuery != s.toString()) {
                                            search(s)
                                        }
                                    }
                                } else {
                                    // When the presenter already has a query, typing searches only
                                    // in the saved state; otherwise it only switches to ascending
                                    // sort.
                                    if (vendorsPresenter.isSaved()) {
                                        search(s)
                                    } else {
                                        vendorsPresenter.setSortAscending(true)
                                    }
                                }
                            }
                        } else {
                            searching = false
                            vendorsPresenter.setSortAscending(true)
                            vendorsPresenter.setHeaderVisible(false)
                        }
                    }
                })
                // This setText goes through the watcher. Because searching is true, its debounced
                // run takes the reset branch.
                setText(vendorsPresenter.getSearchQuery())
            }

            // With no query the search box is shown; with a query the change-region label replaces
            // it.
            val searchQuery = vendorsPresenter.getSearchQuery()
            if (searchQuery.isNullOrEmpty()) {
                containerSearchBox?.show()
                containerChangeRegionLabel?.hide()
            } else {
                containerSearchBox?.hide()
                containerChangeRegionLabel?.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        try {
            // The change-region label is dark while the search box is visible and uses the primary
            // colour otherwise. showSearchBox() keeps the same pairing.
            val searchBoxVisible = containerSearchBox?.isVisible ?: false
            if (searchBoxVisible) {
                labelChangeRegion?.setTextColor(itemView.context.getColorCompat(R.color.dark_text_color))
            } else {
                labelChangeRegion?.setTextColor(itemView.context.getColorCompat(R.color.color_primary))
            }

            // The spotlights container is shown only when the presenter reports vendors. The
            // layout manager and adapter are replaced on each bind.
            val spotlightCount = vendorsPresenter.getVendorCount()
            containerSpotlights?.setVisible(spotlightCount > 0)
            if (spotlightCount > 0) {
                rvSpotlights?.let {
                    it.layoutManager = LinearLayoutManager(vendorsPresenter.getActivity(), LinearLayoutManager.HORIZONTAL, false)
                    // The divider is added only if no decoration exists yet, so repeated binds do
                    // not stack dividers.
                    if (it.itemDecorationCount == 0) {
                        val decoration = DividerItemDecoration(vendorsPresenter.getActivity(), LinearLayoutManager.HORIZONTAL)
                        it.context.getDrawableCompat(R.drawable.spotlights_item_divider)?.let { drawable ->
                            decoration.setDrawable(drawable)
                        }
                        it.addItemDecoration(decoration)
                    }
                    it.adapter = SpotlightAdapter(vendorsPresenter)
                }
            }

            // The announcement first renders collapsed, and tapping anywhere on it expands it.
            // Closing it stores the current time, which hides it for a week through
            // shouldShowCovidAnnouncement().
            covid19Announcement?.setVisible(shouldShowCovidAnnouncement())
            renderCovidAnnouncement(false)
            covid19Announcement?.setOnClickListener {
                renderCovidAnnouncement(true)
            }
            covid19AnnouncementClose?.setOnClickListener {
                preferencesProvider.putLong(key = "covid19LastShownTimestamp", value = Date().time)
                covid19Announcement?.hide()
            }

            // The banner is configured only when it is visible, which needs a presenter banner and
            // no stored close flag.
            val shouldShowBanner = shouldShowBanner()
            banner?.setVisible(shouldShowBanner)
            if (shouldShowBanner) {
                bindBanner()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the clear button for the spinner and asks the presenter to update with this holder as
     * the callback target. An empty query is sent as null.
     */
    private fun search(query: CharSequence?) {
        containerX?.hide()
        cityLoading?.show()
        vendorsPresenter.updateVendor(
                if (query.isNullOrEmpty()) null else query.toString(),
                this, false
        )
    }

    /**
     * Available height = screen height − status bar − two bar heights − (header height − header
     * margin + extraHeight) − list bottom margin. For example 2000 − 60 − 240 − (300 − 20 + 0) −
     * 40 = 1380. The float result is truncated by toInt().
     */
    fun getDropDownHeight(): Int {
        val resources = itemView.resources

        val height = (resources.displayMetrics.heightPixels -
                itemView.context.getStatusBarHeight() -
                resources.getDimension(R.dimen.bars_height) -
                (resources.getDimension(R.dimen.vendors_header_height) - resources.getDimension(R.dimen.vendors_header_margin) + extraHeight) -
                resources.getDimension(R.dimen.vendors_city_list_margin_bottom) -
                resources.getDimension(R.dimen.bars_height))

        return height.toInt()
    }

    /**
     * Posting defers showDropDown() until the current event and layout pass finish. Unfocused
     * views or other view types are ignored.
     */
    fun focusDropDown(view: View) {
        if (view is InstantAutoComplete && view.hasFocus()) {
            view.post { view.showDropDown() }
        }
    }

    /**
     * Emptying the text goes through the text watcher like any other edit.
     */
    fun clearText() {
        autoCompleteNearTo?.setText("")
    }

    fun changeCategory() {
        vendorsPresenter.hideContent()
    }

    /**
     * Does nothing if the search box is already visible.
     */
    fun showSearchBox() {
        val searchBoxVisible = containerSearchBox?.isVisible ?: false
        if (!searchBoxVisible) {
            labelChangeRegion?.setTextColor(itemView.context.getColorCompat(R.color.dark_text_color))
            containerSearchBox?.show()
        }
    }

    fun shouldShowBanner(): Boolean {
        return vendorsPresenter.getBanner() != null && !isBannerClosed()
    }

    /**
     * Close stores the per-group flag and hides the banner. The action button passes the banner
     * link's url to the presenter as search text.
     */
    fun bindBanner() {
        vendorsPresenter.getBanner()?.let { banner ->
            this.banner?.configure(message = banner.title,
                    actionTitle = banner.link.title,
                    icon = ImageSource.UrlSource(banner.icon),
                    bannerType = BannerState.HiddenBannerState,
                    onCloseClicked = {
                        saveBannerClosed()
                        this.banner?.hide()
                    },
                    onActionClicked = {
                        vendorsPresenter.setSearchText(banner.link.url)
                    })
        }
    }

    /**
     * True only when the feature is enabled and the last dismissal is more than one week old. The
     * default of 0 is the epoch, so it shows until first dismissed. A dismissal three days ago
     * returns false.
     */
    fun shouldShowCovidAnnouncement(): Boolean {
        val lastShownTimestamp = preferencesProvider.getLong(key = "covid19LastShownTimestamp", defaultValue = 0L)

        val cal = Calendar.getInstance()
        cal.add(Calendar.WEEK_OF_YEAR, -1)

        val oneWeekBefore = cal.time

        return covidEnabled && oneWeekBefore.after(Date(lastShownTimestamp))
    }

    /**
     * The flag is kept per presenter group id, so closing the banner in one group leaves other
     * groups unaffected.
     */
    fun isBannerClosed(): Boolean {
        return preferencesProvider.getBoolean(key = "vendorsBannerClose_${vendorsPresenter.getGroupId()}")
    }

    private fun saveBannerClosed() {
        preferencesProvider.putBoolean(key = "vendorsBannerClose_${vendorsPresenter.getGroupId()}", value = true)
    }

    fun bindViews(view: View) {
        containerSearchBox = view.findViewById(R.id.containerSearchBox)
        autoCompleteNearTo = view.findViewById(R.id.autoCompleteNearTo)
        containerX = view.findViewById(R.id.containerX)
        tvNumCompanies = view.findViewById(R.id.tvNumCompanies)
        cityLoading = view.findViewById(R.id.cityLoading)
        headerNoResults = view.findViewById(R.id.headerNoResults)
        containerChangeRegionLabel = view.findViewById(R.id.containerChangeRegionLabel)
        labelChangeRegion = view.findViewById(R.id.labelChangeRegion)
        labelChangeCategory = view.findViewById(R.id.labelChangeCategory)
        containerSpotlights = view.findViewById(R.id.containerSpotlights)
        rvSpotlights = view.findViewById(R.id.rvSpotlights)
        covid19Announcement = view.findViewById(R.id.covid19Announcement)
        covid19AnnouncementTitle = view.findViewById(R.id.covid19AnnouncementTitle)
        covid19AnnouncementMessage = view.findViewById(R.id.covid19AnnouncementMessage)
        covid19AnnouncementClose = view.findViewById(R.id.covid19AnnouncementClose)
        // The banner height is read in a posted task after layout. Assigning it runs the
        // bannerHeight observer, which resizes the drop-down.
        banner = view.findViewById<GPBanner>(R.id.banner).apply {
            post { bannerHeight = height }
        }

        // These click handlers are set once here, unlike the auto-complete listeners, which are
        // set in bind().
        containerX?.setOnClickListener { onSearchCleared() }
        labelChangeRegion?.setOnClickListener { showSearchBox() }
        labelChangeCategory?.setOnClickListener { changeCategory() }
    }

    override fun hasFocus(): Boolean {
        return autoCompleteNearTo?.hasFocus() ?: false
    }

    /**
     * The collapsed form appends " " and the short action text to the title. The action part is
     * clickable, shown at 80% size and not underlined, and tapping it expands the announcement.
     * The expanded form shows the title alone with the message visible.
     */
    private fun renderCovidAnnouncement(showMessage: Boolean) {
        val announcementString = covid19AnnouncementTitle!!.context.getString(R.string.covid19_announcement_title)
        val announcementSpannable = SpannableStringBuilder(announcementString)
        if (!showMessage) {
            val short_action = itemView.resources.getString(R.string.covid19_announcement_action)
            announcementSpannable.append(" ").append(short_action)
            // The span range covers only the appended action, e.g. a 10-char title plus a space
            // and a 4-char action gives 15 chars with the span on 11..15.
            announcementSpannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    renderCovidAnnouncement(true)
                }

                override fun updateDrawState(ds: TextPaint) { // override updateDrawState
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false // set to false to remove underline
                }
            }, announcementSpannable.length - short_action.length, announcementSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            announcementSpannable.setSpan(RelativeSizeSpan(.8f),
                    announcementSpannable.length - short_action.length, announcementSpannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        covid19AnnouncementTitle?.text = announcementSpannable

        // The message is GONE when collapsed, so it takes no layout space.
        covid19AnnouncementMessage?.visibility = if (showMessage) View.VISIBLE else View.GONE
    }
}
