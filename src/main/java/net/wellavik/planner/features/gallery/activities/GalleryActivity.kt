/*
 * Shows a full-screen pager of gallery items passed in through newIntent, keeping the open page in
 * currentPosition, which survives recreation through the saved state bundle. onCreate reads the
 * position and items, then setupViews builds the top bar, the pager and the optional action
 * buttons. Page changes and handled orientation changes go back through the same helpers that
 * refresh the top bar, the bottom panel and the action buttons. When the item at the starting
 * position is an article, a black panel holding a title and a description is built in code and
 * sized from the measured text. Slide views and button taps are reported through the injected
 * tracking objects.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.min
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.extensions.loadUrl
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.extensions.trackToNative
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.TrackingEvent
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.gallery.R
import net.wellavik.planner.features.gallery.adapters.GalleryPagerAdapter
import net.wellavik.planner.features.gallery.databinding.ActivityGalleryBinding
import net.wellavik.planner.features.gallery.fragments.GalleryVideoFragment
import net.wellavik.planner.features.gallery.fragments.PhotoFragment
import net.wellavik.planner.features.gallery.managers.GalleryManager
import net.wellavik.planner.features.gallery.models.GalleryItem
import net.wellavik.planner.features.gallery.video.VideoPlaybackListener
import net.wellavik.planner.features.gallery.views.GalleryTopBarView
import net.wellavik.planner.ui.fragments.web.WebFragment
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class GalleryActivity : AppCompatActivity(), VideoPlaybackListener {

    /**
     * Index of the page on screen, read by the mode, title, description and tracking helpers, so
     * it must be set before setupViews runs and kept in step with the pager in onPageSelected.
     */
    private var currentPosition = 0
    /**
     * Stays null when the intent carries no items extra; helpers then fall back to SIMPLE mode,
     * empty text or a count of 0.
     */
    private var items: List<GalleryItem>? = null
    private lateinit var viewBinding: ActivityGalleryBinding

    /**
     * Both are created only by attachRootLayout, so they stay null for galleries that do not open
     * on an article item, and every use goes through a safe call.
     */
    private var descriptionView: TextView? = null
    private var rootLayout: RelativeLayout? = null

    /**
     * Injected lazily by Koin, so each dependency is resolved on first use rather than when the
     * activity is constructed.
     */
    private val plannerDeepNavigation: DeepNavigationController by inject()
    private val galleryManager: GalleryManager by inject()
    private val analyticsUtils: TrackingApi by inject()
    private val userDomainProvider: UserProvider by inject()
    private val flagsProvider: FeatureFlags by inject()
    private val webViewProvider: WebViewSettings by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val networkProvider: NetworkManager by inject()
    /**
     * Resolved through the named qualifier, so it is a separate list binding; the phone button
     * reports each tap to every library in it.
     */
    private val trackingList: List<TrackingLibrary> by inject(named("onCallTrackingLibraryList"))
    private val trackingLogger: AnalyticsLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A saved position wins over the launch extra, so a recreated activity reopens the page
        // the user left; the intent extra is read only when there is no saved state and defaults
        // to 0 when absent.
        currentPosition = savedInstanceState?.getInt(SAVED_FRAGMENT_INSTANCE, 0)
            ?: intent.getIntExtra(EXTRA_GALLERY_POSITION, currentPosition)
        items = intent.getParcelableArrayListExtra(EXTRA_GALLERY_ITEMS)

        // Must run after both values are loaded, because setupViews decides article mode and the
        // pager's first page from them.
        setupViews(viewBinding)
    }

    /**
     * Calls setAppLocale with the language and region read from string resources before the base
     * class attaches the context, so this runs before any view is inflated.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = newBase.getString(R.string.locale_language)
        val region = newBase.getString(R.string.locale_country)
        newBase.setAppLocale(language, region)
        super.attachBaseContext(newBase)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the page on screen under the same key that onCreate and onRestoreInstanceState
        // read back.
        outState.putInt(SAVED_FRAGMENT_INSTANCE, currentPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate has already built the views for the saved page, so only the
     * position is read again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        currentPosition = savedInstanceState.getInt(SAVED_FRAGMENT_INSTANCE, 0)
    }

    /**
     * Only acts when actions are allowed at all; the action container then follows the playback
     * state, visible while playing and hidden otherwise.
     */
    override fun onVideoStateChanged(isPlaying: Boolean) {
        if (shouldShowActions()) updateActionsVisibility(isPlaying)
    }

    /**
     * Runs when the activity handles the configuration change itself instead of being recreated,
     * so the views built in onCreate are adjusted in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The adapter is looked up through the pager; a missing adapter counts as not a photo
        // page.
        val isPhotoFragment = (viewBinding.viewPager.adapter as? GalleryPagerAdapter)
            ?.getFragment(viewBinding.viewPager.currentItem) is PhotoFragment

        if (isPhotoFragment) {
            when (newConfig.orientation) {
                // Landscape drops the description text, leaving only the title in the bottom
                // panel.
                Configuration.ORIENTATION_LANDSCAPE -> descriptionView?.text = ""
                Configuration.ORIENTATION_PORTRAIT -> {
                    // Back in portrait the description gets four lines again and, for articles,
                    // updateTopBar reloads its text, since the landscape branch cleared it.
                    descriptionView?.setLines(4)
                    if (resolveGalleryMode() == GalleryMode.ADVANCED) updateTopBar()
                }
            }
            // The panel height depends on orientation and on the text, so it is rebuilt after the
            // text above has changed.
            if (resolveGalleryMode() == GalleryMode.ADVANCED) {
                rootLayout?.layoutParams = buildBottomLayoutParams()
            }
        } else {
            // For non-photo pages the actions are requested only in portrait; shouldShowActions
            // can still veto them.
            updateActionsVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }

    private fun setupViews(binding: ActivityGalleryBinding) {
        // The panel has to exist before setupTopBar, because updateTopBar fills and measures its
        // title and description views.
        if (isArticle()) attachRootLayout()
        setupTopBar(binding.topBar)
        setupPager(binding.viewPager)

        // When actions are allowed the buttons are wired up; otherwise the container is hidden,
        // since updateActionsVisibility(false) always yields not visible.
        if (shouldShowActions()) prepareBudgetLayout(binding) else updateActionsVisibility(false)

        // Reports the starting page directly from onCreate.
        trackSlideView(currentPosition)
    }

    private fun setupTopBar(topBar: GalleryTopBarView) {
        topBar.setOnClose { finish() }
        // Article items get the counter-only bar plus the bottom panel; any other item shows title
        // and counter in the bar itself.
        when (resolveGalleryMode()) {
            GalleryMode.ADVANCED -> updateTopBar()
            GalleryMode.SIMPLE -> updateTitleBar()
        }
    }

    private fun setupPager(viewPager: ViewPager2) {
        // The adapter receives items as read from the intent, which may be null.
        val adapter = GalleryPagerAdapter(this, items)
        viewPager.adapter = adapter
        // Jumps to the restored or requested page before the callback below is registered.
        viewPager.setCurrentItem(currentPosition)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Lets a video page react to being selected.
                val fragment = (viewPager.adapter as? GalleryPagerAdapter)?.getFragment(position)
                (fragment as? GalleryVideoFragment)?.onPageSelected()

                // Compared before overwriting, so the bars are redrawn only when the page really
                // moves; currentPosition is updated first because the update helpers read it.
                val positionChanged = currentPosition != position
                currentPosition = position

                if (positionChanged) {
                    when (resolveGalleryMode()) {
                        GalleryMode.ADVANCED -> updateTopBar()
                        GalleryMode.SIMPLE -> updateTitleBar()
                    }
                }

                val isPortrait = Configuration.ORIENTATION_PORTRAIT == viewPager.resources.configuration.orientation
                val isPhotoFragment = adapter.getFragment(position) is PhotoFragment
                // Photos may show actions in any orientation, other pages only in portrait; for
                // example, a video page in landscape passes false here.
                updateActionsVisibility(isPhotoFragment || isPortrait)

                // Every selection is tracked, even a reselection of the same position.
                trackSlideView(position)
            }
        })
    }

    private fun updateTitleBar() {
        // Example: with five items and currentPosition 2 the subtitle becomes 3/5; with a single
        // item no subtitle is set.
        val title = items?.get(currentPosition)?.title.orEmpty()
        viewBinding.topBar.apply {
            setTitle(title)
            if (hasMultipleItems()) setSubtitle("${currentPosition + 1}/${items?.size ?: 0}")
        }
        when {
            // A title with one item shows only the title; no title with several items shows only
            // the counter. Other combinations are not switched here.
            title.isNotEmpty() && !hasMultipleItems() -> viewBinding.topBar.showTitleOnly()
            title.isEmpty() && hasMultipleItems() -> viewBinding.topBar.showSubtitleOnly()
        }
    }

    /**
     * Advanced layout: the counter stays in the top bar while the title and description move to
     * the bottom panel.
     */
    private fun updateTopBar() {
        val topBar = viewBinding.topBar
        topBar.setSubtitle("${currentPosition + 1}/${items?.size ?: 0}")
        topBar.showSubtitleOnly()
        // Text is set before the panel is resized because computeLayoutHeight and
        // arrangeTitleAndDescription read the current title and description text.
        updateTitleText()
        updateDescription()
        // Skipped when no panel was created.
        rootLayout?.let {
            it.layoutParams = buildBottomLayoutParams()
            arrangeTitleAndDescription()
        }
    }

    /**
     * Wires the buttons only when the screen behind the gallery is a WebFragment, because the
     * budget link loads into that fragment's web view; otherwise actionsContainer is not shown
     * here.
     */
    private fun prepareBudgetLayout(binding: ActivityGalleryBinding) {
        (plannerDeepNavigation.getCurrentFragment() as? WebFragment)?.let { fragment ->
            binding.budgetButton.apply {
                text = galleryManager.info?.buttonText
                setClickAction {
                    // A null or empty link makes the tap do nothing: no tracking, no load and no
                    // finish.
                    galleryManager.info?.link?.takeIf { it.isNotEmpty() }?.let {
                        analyticsUtils.trackInWebView("ga_trackEventAll('LeadTracking', 'a-step1', 'd-mobile_app+s-profile_header_lg', 1, 0);")
                        // The link loads in the web fragment behind the gallery, and the gallery
                        // then finishes so that page is shown; the user agent callback writes any
                        // new agent back to the user.
                        fragment.getWebView()?.loadUrl(
                            url = galleryManager.info?.link,
                            networkManager = networkProvider,
                            flagSystemManager = flagsProvider,
                            commonWebUtils = webViewProvider,
                            preferencesProvider = preferencesProvider,
                            onUpdateUserAgent = { userDomainProvider.getUser().userAgent = it }
                        )
                        finish()
                    }
                }
            }
            binding.phoneButton.apply {
                setClickAction {
                    val phoneNumber = galleryManager.info?.phone
                    // Every library in the named list gets the event, with an empty phone string
                    // when none is set.
                    trackingList.forEach { trackingLibrary ->
                        trackingLibrary.trackEvent(
                            event = "llamada mobile",
                            data = mapOf("phone" to phoneNumber.orEmpty())
                        )
                    }

                    // The extra logger and native tracking fire only when the call-tracking flag
                    // is on.
                    if (flagsProvider.isCallTrackingEnabled) {
                        trackingLogger.log(TrackingEvent.NamedEvent("llamada mobile"))
                        this@GalleryActivity.trackToNative("llamada mobile")
                    }

                    this@GalleryActivity.openUrl("tel:$phoneNumber")
                }
                // The phone button is hidden when no phone is configured; the budget button's
                // visibility is not changed here.
                setVisible(!galleryManager.info?.phone.isNullOrEmpty())
            }
            binding.actionsContainer.show()
        }
    }

    /**
     * ADVANCED only when the current item's type is article; null or empty items give SIMPLE. It
     * is evaluated against currentPosition, so the mode can change from page to page.
     */
    private fun resolveGalleryMode(): GalleryMode {
        val currentItems = items ?: return GalleryMode.SIMPLE
        return if (currentItems.isNotEmpty() && ARTICLE_CONTENT == currentItems[currentPosition].type) GalleryMode.ADVANCED
        else GalleryMode.SIMPLE
    }

    /**
     * Same test as resolveGalleryMode, called only from setupViews, so the panel exists only when
     * the starting page is an article.
     */
    private fun isArticle(): Boolean {
        val currentItems = items ?: return false
        return currentItems.isNotEmpty() && ARTICLE_CONTENT == currentItems[currentPosition].type
    }

    private fun attachRootLayout() {
        // The title is added before the description, so the description can later be placed below
        // R.id.title.
        rootLayout = RelativeLayout(this).also {
            it.setBackgroundColor(ResourcesCompat.getColor(it.resources, R.color.color_black, null))
            addTitleView(it)
            addDescriptionView(it)

            // Attached only when the first child of the content view is a RelativeLayout;
            // otherwise the panel stays detached, findViewById cannot reach its title, and
            // arrangeTitleAndDescription returns early.
            val mainLayout = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as? RelativeLayout
            mainLayout?.addView(it)
        }
    }

    /**
     * Kept in a field, unlike the title, which is found again through R.id.title.
     */
    private fun addDescriptionView(layout: RelativeLayout) {
        descriptionView = TextView(layout.context).also { description ->
            description.id = R.id.description
            description.text = ""
            description.textSize = description.resources.getDimension(R.dimen.moment_card_description_text_size)
            // Adds 5 dp of extra space between lines and keeps the multiplier at 1.
            description.setLineSpacing(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    description.resources.displayMetrics
                ), 1f
            )
            description.setTextColor(
                ResourcesCompat.getColor(description.resources, R.color.white, null)
            )
            description.typeface = ResourcesCompat.getFont(this, R.font.avenir_lt_std_book)
            description.isSingleLine = false
            // Long text is cut with an ellipsis after the line count from getMaxLines: 2 in
            // landscape, 4 otherwise.
            description.ellipsize = TextUtils.TruncateAt.END
            description.setLines(getMaxLines())
            layout.addView(description)
        }
    }

    private fun addTitleView(layout: RelativeLayout) {
        TextView(layout.context).also { title ->
            title.id = R.id.title
            title.text = ""
            title.textSize = title.resources.getDimension(R.dimen.moment_card_title_text_size)
            title.typeface = ResourcesCompat.getFont(this, R.font.avenir_lt_std_heavy)
            title.setTextColor(
                ResourcesCompat.getColor(title.resources, R.color.white, null)
            )

            // The title is kept to one ellipsized line.
            title.isSingleLine = true
            title.ellipsize = TextUtils.TruncateAt.END
            layout.addView(title)
        }
    }

    /**
     * Empty when items is null or empty; otherwise it shows the current page's title.
     */
    private fun updateTitleText() {
        findViewById<TextView>(R.id.title)?.text =
            items?.takeIf { it.isNotEmpty() }?.get(currentPosition)?.title.orEmpty()
    }

    /**
     * Lays out the panel according to which texts are present, reading both views' current text,
     * so it must run after updateTitleText and updateDescription.
     */
    private fun arrangeTitleAndDescription() {
        val title = findViewById<TextView>(R.id.title) ?: return

        // Title only: the title is centred vertically in the panel and the description is hidden.
        if (title.text.isNullOrEmpty().not() && descriptionView?.text?.isEmpty() == true) {
            title.show()
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                setMargins(title.resources.getDimensionPixelSize(R.dimen.dimen_16), title.resources.getDimensionPixelSize(R.dimen.dimen_8), title.resources.getDimensionPixelSize(R.dimen.dimen_16), title.resources.getDimensionPixelSize(R.dimen.dimen_8))
            }.also(title::setLayoutParams)

            descriptionView?.hide()
        } else if (title.text.isNullOrEmpty().not() && descriptionView?.text?.isNotEmpty() == true) {
            // Title and description: the title is pinned to the top, and the description sits
            // directly below it with side margins only.
            title.show()
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                setMargins(title.resources.getDimensionPixelSize(R.dimen.dimen_16), title.resources.getDimensionPixelSize(R.dimen.dimen_8), title.resources.getDimensionPixelSize(R.dimen.dimen_16), title.resources.getDimensionPixelSize(R.dimen.dimen_8))
            }.also(title::setLayoutParams)

            descriptionView?.let { description ->
                description.show()
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.BELOW, R.id.title)
                    setMargins(description.resources.getDimensionPixelSize(R.dimen.dimen_16), 0, description.resources.getDimensionPixelSize(R.dimen.dimen_16), 0)
                }.also(description::setLayoutParams)
            }
        } else if (title.text?.isEmpty() == true && descriptionView?.text?.isNotEmpty() == true) {
            // Description only: the title is hidden and the description takes the top slot with
            // full margins.
            title.hide()
            descriptionView?.let { description ->
                description.show()
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    setMargins(description.resources.getDimensionPixelSize(R.dimen.dimen_16), description.resources.getDimensionPixelSize(R.dimen.dimen_8), description.resources.getDimensionPixelSize(R.dimen.dimen_16), description.resources.getDimensionPixelSize(R.dimen.dimen_8))
                }.also(description::setLayoutParams)
            }
            title.gravity = Gravity.CENTER_VERTICAL
        } else {
            // Both texts empty, or no description view: both are shown with whatever params they
            // already have.
            title.show()
            descriptionView?.show()
        }
    }

    private fun updateDescription() {
        descriptionView?.apply {
            // The description shows only in portrait; in landscape, or with null or empty items,
            // the text ends up empty.
            text = items?.let { galleryItems ->
                if (galleryItems.isNotEmpty()) {
                    galleryItems[currentPosition].description
                        ?.takeIf { this@GalleryActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT }
                        .orEmpty()
                } else ""
            }
        }
    }

    /**
     * True only for two or more items; null counts as 0.
     */
    private fun hasMultipleItems() = (items?.size ?: 0) > 1

    /**
     * Actions need the manager enabled and actionsEnabled true in its info; even then a video page
     * in landscape vetoes them. Example: an enabled manager on a video page in landscape returns
     * false.
     */
    private fun shouldShowActions(): Boolean {
        if (galleryManager.isEnabled && galleryManager.info?.actionsEnabled == true) {
            val viewPager = viewBinding.viewPager
            val videoFragment = (viewPager.adapter as? GalleryPagerAdapter)?.getFragment(viewPager.currentItem)
            // An adapter or fragment that cannot be resolved counts as not a video, so actions
            // stay allowed.
            return !(videoFragment is GalleryVideoFragment && viewPager.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
        return false
    }

    private fun updateActionsVisibility(isVisible: Boolean) {
        // Combines the caller's request with shouldShowActions, so callers can hide the actions
        // but never force them on.
        viewBinding.actionsContainer.setVisible(isVisible && shouldShowActions())
    }

    /**
     * Exceptions from the item lookup, such as a position outside the list, or from the tracking
     * call are swallowed, so a failed report does not interrupt paging.
     */
    private fun trackSlideView(position: Int) {
        try {
            // Reports the item's own index field, not the pager position.
            items?.get(position)?.let { sendSliderAnalytics(it.index) }
        } catch (e: Exception) { }
    }

    private fun sendSliderAnalytics(position: Int) {
        // Nothing is sent unless the manager is enabled and trackingEnabled is true.
        if (!galleryManager.isEnabled || galleryManager.info?.trackingEnabled != true) return
        // Null analytics data becomes an empty string and then an empty JSON object literal.
        val jsonData = sanitizeJson(galleryManager.info?.analyticsData).ifEmpty { "{}" }
        val trackingData = "var data = $jsonData;"
        // Example: path p and index 3 give the page argument p/3; id, path and label are inserted
        // as they are.
        val page = "mobile_appusers_trackAnalyticsSlider('${galleryManager.info?.id}', '${galleryManager.info?.path}/$position','${galleryManager.info?.label}', data);"

        // The declaration and the call go out as one script string, so data is defined when the
        // function runs.
        analyticsUtils.trackInWebView(trackingData + page)
    }

    /**
     * Sets the description's first line count; onConfigurationChanged sets it back to 4 when
     * returning to portrait.
     */
    private fun getMaxLines(): Int = if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) 2 else 4

    /**
     * Panel height in pixels: 0 in landscape when the title exists with empty text, otherwise the
     * screen height divided by computeTextScale. Example: a 2000 px screen with scale 4.0 gives
     * 500 px.
     */
    private fun computeLayoutHeight(): Int {
        val title = findViewById<TextView>(R.id.title)

        if (title != null && title.text != null && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && title.text.isEmpty()) {
            return 0
        }

        return (resources.displayMetrics.heightPixels / computeTextScale()).toInt()
    }

    /**
     * Larger values give a smaller panel. Portrait picks by content: title only uses a fixed
     * resource, both texts use the line-count factor as is, and any other case uses the doubled
     * factor; other orientations use one fixed resource.
     */
    private fun computeTextScale(): Float {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val title = findViewById<TextView>(R.id.title)
            val description = findViewById<TextView>(R.id.description)
            when {
                // Values are read as raw floats through TypedValue, so these resources must be
                // declared as float items rather than dp dimensions.
                title?.text?.isNotEmpty() == true && description?.text?.isEmpty() == true -> TypedValue().also { resources.getValue(R.dimen.height_common_large, it, true) }.float
                (title?.text?.isNotEmpty() == true && description?.text?.isNotEmpty() == true) -> resolveScaleFactor(true)
                else -> resolveScaleFactor(false)
            }
        } else {
            TypedValue().also { resources.getValue(R.dimen.height_moment_card_landscape, it, true) }.float
        }
    }

    /**
     * Picks a resource by description line count, 2, 3 or 4, with any other count using the
     * default; one visible text doubles the factor, which halves the panel. Example: 3 lines with
     * description only gives twice the 3-line value.
     */
    private fun resolveScaleFactor(bothVisible: Boolean): Float {
        val lines = countTextLines()
        val dimenRes = when (lines) {
            2 -> R.dimen.height_moment_card_portrait_2_lines
            3 -> R.dimen.height_moment_card_portrait_3_lines
            4 -> R.dimen.height_moment_card_portrait_4_lines
            else -> R.dimen.height_moment_card_portrait
        }
        val value = TypedValue().also { resources.getValue(dimenRes, it, true) }.float
        return value * if (bothVisible) 1 else 2
    }

    private fun countTextLines(): Int {
        // Usable width is the screen width minus the 16 dp margin on each side, matching the
        // margins set in arrangeTitleAndDescription.
        val maxWidth = resources.displayMetrics.widthPixels - 2 * resources.getDimension(R.dimen.dimen_16)
        val text = descriptionView?.text?.toString() ?: ""
        val paint = Paint()

        // Measures with the description's own size and typeface; without a description view the
        // default paint and empty text are used.
        descriptionView?.let { view ->
            paint.textSize = view.textSize
            paint.typeface = view.typeface
        }

        val lines = wrapTextLines(text, maxWidth, paint)

        // The line count is capped at 4 in portrait and 2 in landscape. Other orientations are not
        // capped.
        return when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> min(lines.size, 4)
            Configuration.ORIENTATION_LANDSCAPE -> min(lines.size, 2)
            else -> lines.size
        }
    }

    // Splits the text into the lines it takes when drawn with the given paint and width
    private fun wrapTextLines(text: String, maxLineWidth: Float, paint: Paint): List<String> {
        val finalLines = mutableListOf<String>()
        val currentLineWords = mutableListOf<String>()
        // Splits on each single whitespace character, so runs of spaces yield empty words, and
        // empty text yields one empty word, which counts as one line.
        val words = text.split("\\s".toRegex())

        // Greedy wrap: a word joins the current line unless the joined line reaches maxLineWidth,
        // in which case the line is closed and the word starts the next one.
        fun appendWord(word: String) {
            currentLineWords.add(word)
            // Width is measured on the whole joined line including spaces; reaching the limit
            // exactly also counts as overflow.
            if (paint.measureText(TextUtils.join(" ", currentLineWords)) >= maxLineWidth) {
                currentLineWords.removeAt(currentLineWords.size - 1)
                finalLines.add(TextUtils.join(" ", currentLineWords))
                currentLineWords.clear()
                currentLineWords.add(word)
            }
        }

        for (word in words) {
            // Words narrower than a line go straight in; wider ones are first cut by
            // splitLongWord.
            if (paint.measureText(word) < maxLineWidth) {
                appendWord(word)
            } else {
                splitLongWord(word, maxLineWidth, paint).forEach { appendWord(it) }
            }
        }

        // Flushes the last partial line.
        if (currentLineWords.isNotEmpty()) {
            finalLines.add(TextUtils.join(" ", currentLineWords))
        }

        return finalLines
    }

    // Breaks a word that is wider than a line into pieces
    private fun splitLongWord(word: String, maxWidth: Float, paint: Paint): List<String> {
        // Empty words and words that fit are returned unchanged as a single piece.
        if (word.isEmpty() || paint.measureText(word) <= maxWidth) return listOf(word)

        val broken = mutableListOf<String>()
        var lastCut = 0
        for (i in word.indices) {
            val partial = word.substring(lastCut, i)
            // Grows the piece from lastCut up to index i; once its width reaches maxWidth it is
            // recorded and the next piece starts at i - 1.
            if (paint.measureText(partial) >= maxWidth) {
                broken.add(partial)
                lastCut = i - 1
            }
            if (i == partial.length) broken.add(partial)
        }
        return broken
    }

    /**
     * Removes every backslash character from the serialized object; a null object gives an empty
     * string.
     */
    private fun sanitizeJson(json: JSONObject?) = json?.toString()?.replace("\\\\".toRegex(), "").orEmpty()

    /**
     * Full-width params with the computed height, pinned to the bottom of the parent; rebuilt
     * whenever updateTopBar or onConfigurationChanged runs in article mode.
     */
    private fun buildBottomLayoutParams(): RelativeLayout.LayoutParams {
        val height = computeLayoutHeight()
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    /**
     * SIMPLE keeps the title and counter in the top bar; ADVANCED moves the title and description
     * into the bottom panel.
     */
    enum class GalleryMode { SIMPLE, ADVANCED }

    companion object {
        /**
         * The extra keys are private, so intents built outside this class go through newIntent.
         */
        private const val EXTRA_GALLERY_POSITION = "GalleryActivity\$GalleryPosition"
        private const val EXTRA_GALLERY_ITEMS = "GalleryActivity\$GalleryItems"
        /**
         * Key for the page index in the saved instance state.
         */
        private const val SAVED_FRAGMENT_INSTANCE = "SavedFragmentInstance"

        private const val ARTICLE_CONTENT = "article"

        /** Opens the gallery of [items] at [position]. */
        fun newIntent(context: Context, items: ArrayList<GalleryItem>, position: Int): Intent =
            Intent(context, GalleryActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_GALLERY_ITEMS, items)
                .putExtra(EXTRA_GALLERY_POSITION, position)
    }
}
