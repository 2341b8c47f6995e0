/*
 * Lets the user either pick a filter group or search vendors by name, then returns the choice to
 * the launching activity as a result and finishes. onCreate inflates the binding, records the
 * overlay layer, builds the presenter, wires the lists, search field, toolbar and tabs, then hands
 * the intent's group and sector to the presenter and loads the filters. As the presenter's
 * FiltersView, the activity renders groups, vendor lists, loading and errors. Search keystrokes
 * are debounced through one main-looper handler that holds at most one pending Runnable. A picked
 * filter returns action "native_filter" and a picked vendor returns "native_detail".
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.databinding.FilterBinding
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.commons.model.ProviderListItem
import net.wellavik.launcher.presentation.screens.providers.filters.adapter.FilterListAdapter
import net.wellavik.launcher.presentation.screens.providers.filters.adapter.VendorAdapter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import android.widget.ProgressBar as CorporateLoadingView
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.mariages.launcher.R
import org.koin.android.ext.android.get

internal class FiltersActivity : AppCompatActivity(), FiltersPresenter.FiltersView {

	companion object {
		/**
		 * The caller receives the result under request code 11111, so its result callback must
		 * check that code.
		 */
		fun start(
			context: Activity,
			groupId: String?,
			sectorId: String?,
			title: String?,
			closeDetail: Boolean
		) {
			Intent(context, FiltersActivity::class.java).also {
				it.putExtra("groupId", groupId)
				it.putExtra("sectorId", sectorId)
				it.putExtra("title", title)
				it.putExtra("close_detail", closeDetail)
				context.startActivityForResult(it, 11111)
			}
		}
	}

	/**
	 * Uses the main looper so that delayed searches run on the UI thread and can touch views.
	 */
	private val handler: Handler = Handler(Looper.getMainLooper())
	/**
	 * The view is built and attached on first use, from showError or onFiltersRendered.
	 * overviewsLayer must already be set by then, or the view is never added to the layout.
	 */
	private val connectionErrorView by lazy {
		ConnectionErrorView(this).also {
			it.setup(presenter, this)
			overviewsLayer?.addView(
				it,
				ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			)
		}
	}

	private lateinit var presenter: FiltersPresenter
	/**
	 * Created on the first showLoading call and reused after that.
	 */
	var viewLoading: View? = null
	private var rootLayout: ViewGroup? = null
	private var overviewsLayer: FrameLayout? = null
	/**
	 * Holds the last posted search so that the next keystroke can cancel it.
	 */
	private var pendingSearch: Runnable? = null
	private var binding: FilterBinding? = null

	private fun setupContainerClick() {
		binding?.activityFilterContainerVendors?.setOnClickListener { onVendorContainerClick() }
	}

	private fun setupRecyclerViews() {
		binding?.let { binding ->
			val llm = LinearLayoutManager(this)
			binding.filtersList.layoutManager = llm
			val vendorsLlm = LinearLayoutManager(this)
			binding.activityFilterRvVendors.layoutManager = vendorsLlm
			// Takes its orientation from the filters list's vertical manager, but is only added to
			// the vendors list.
			val dividerItemDecoration = DividerItemDecoration(this, llm.orientation)
			getDrawableCompat(R.drawable.shape_line_divider)?.let { drawable ->
				dividerItemDecoration.setDrawable(drawable)
			}
			binding.activityFilterRvVendors.addItemDecoration(dividerItemDecoration)

			binding.activityFilterRvVendors.hideKeyboardOnScroll(binding.activityFilterEtVendorSearch)
		}
	}

	private fun setupTabListener() {
		binding?.let { binding ->
			binding.viewTabs.addOnTabSelectedListener(VendorTabListener(binding, this))
		}
	}

	private fun setupSearch() {
		binding?.let { binding ->
			binding.ivSearch.show()
			binding.vendorLoading.hide()
			// Tints the spinner with the primary color, keeping the drawable's shape (SRC_IN).
			binding.vendorLoading.indeterminateDrawable.colorFilter =
				BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
					binding.root.context.getColorCompat(R.color.color_primary),
					BlendModeCompat.SRC_IN
				)

			binding.activityFilterEtVendorSearch.setOnEditorActionListener { v, actionId, event ->
				handleEditorAction(v, actionId, event)
			}

			binding.activityFilterEtVendorSearch.setOnBackPressedWhenKeyboardIsShown {
				hideKeyboard()
			}

			binding.activityFilterEtVendorSearch.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence, st: Int, count: Int, add: Int) {}

				override fun onTextChanged(s: CharSequence, st: Int, before: Int, count: Int) {}

				override fun afterTextChanged(s: Editable) {
					// Example: typing "a" then "b" within 50 ms removes the "a" runnable, so only
					// one search runs. The Editable is live, so that search reads whatever text is
					// present when it fires.
					pendingSearch?.let { handler.removeCallbacks(it) }
					// Debounce the search while the user is typing
					Runnable { searchVendors(s) }.let {
						handler.postDelayed(it, 50)
						pendingSearch = it
					}
				}
			})
			binding?.activityFilterEtVendorSearch?.setOnKeyListener { v, keyCode, event ->
				handleKeyEvent(v, keyCode, event)
			}
		}
	}

	private fun handleEditorAction(
		v: TextView?,
		actionId: Int,
		event: KeyEvent?
	): Boolean {
		// Consumes Done so the keyboard closes; any other action falls through to the default
		// handling.
		return if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboard()
			true
		} else {
			false
		}
	}

	private fun handleKeyEvent(
		v: View?,
		keyCode: Int,
		event: KeyEvent?
	): Boolean {
		// Returning false lets the field process every key normally.
		return false
	}

	/**
	 * Swaps the search icon for the spinner; showVendorList swaps them back when results arrive.
	 */
	private fun searchVendors(s: CharSequence) {
		binding?.let {
			it.ivSearch.hide()
			it.vendorLoading.show()
		}
		presenter.getVendorsByName(s.toString())
	}

	/**
	 * Setting the text to null also fires the text watcher, so an empty-string search is still
	 * posted 50 ms after the list is emptied here.
	 */
	private fun clearSearch() {
		binding?.let {
			hideKeyboard(it.activityFilterEtVendorSearch)
			it.viewTabs.getTabAt(0)?.select()
			it.activityFilterContainerVendors.hide()
			it.activityFilterEtVendorSearch.setText(null)
			showVendorList(first = true, vendors = emptyList())
		}
	}

	/**
	 * Unlike clearSearch, this keeps the typed text and the current results.
	 */
	private fun hideVendorContainer() {
		binding?.let {
			it.viewTabs.getTabAt(0)?.select()
			it.activityFilterContainerVendors.hide()
		}
	}

	private fun initPresenter() {
		// TrackingApi is resolved from Koin.
		presenter = FiltersPresenter(this, get<TrackingApi>())
	}

	private fun setupToolbar() {
		binding?.let { binding ->
			binding.customToolbar.title = getString(R.string.filters_page_title)
			binding.customToolbar.let { bar ->
				bar.setNavigationOnClickListener { onNavigationBack() }
				// Tapping the toolbar body scrolls the filter list back to the top.
				bar.setOnClickListener { binding.filtersList.smoothScrollToPosition(0) }
			}
			binding.closeVendorSearch.setNavigationOnClickListener { onClearClick() }
		}
	}

	private fun onNavigationBack() = finish()

	private fun onClearClick() = clearSearch()

	private fun onVendorContainerClick() = hideVendorContainer()

	/**
	 * Either extra may be null when the caller passed none.
	 */
	private fun loadInitialFilters() {
		val groupId = intent.getStringExtra("groupId")
		val sectorId = intent.getStringExtra("sectorId")
		presenter.setCurrentFilter(groupId, sectorId)
	}

	private fun initViews() {
		setupRecyclerViews()
		setupSearch()
		setupToolbar()
		setupTabListener()
	}

	override fun attachBaseContext(newBase: Context) {
		// The locale is applied before super so that this activity's resources resolve in the
		// configured language.
		newBase.setAppLocale(
			newBase.getString(R.string.locale_language),
			newBase.getString(R.string.locale_country)
		)
		super.attachBaseContext(newBase)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The binding must be stored before the setup calls, because they all go through
		// binding?.let and would silently do nothing otherwise.
		val binding = FilterBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setLayoutViews(binding.root, binding.overviewsLayer)
		this.binding = binding
		this@FiltersActivity.setupContainerClick()
		initPresenter()
		initViews()
		loadInitialFilters()
		presenter.getFilters(false)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Detaches the view so the presenter stops calling back into a destroyed activity.
		presenter.detachView()
	}

	override fun showFilterGroups(filterGroups: List<ProviderListItem>) {
		try {
			// A new adapter is built on every call, so any previous selection is lost.
			val adapterFilters = FilterListAdapter(presenter, filterGroups)
			this@FiltersActivity.binding?.filtersList?.let { filtersList ->
				with(filtersList) {
					adapter = adapterFilters.apply {
						notifyDataSetChanged()
					}
				}
			}
			// groupId is read as a list position, so "3" selects index 3. A non-numeric id makes
			// toInt throw, which the catch below prints.
			if (!presenter.groupId.isNullOrEmpty()) {
				val position = presenter.groupId?.toInt() ?: -1
				if (position >= 0) {
					adapterFilters.selectGroup(position)
				}
			}
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
		}
	}

	override fun onBackPressed() {
		// Back first closes an open vendor panel, and only leaves the screen when the panel is
		// hidden.
		if (binding?.activityFilterContainerVendors?.isVisible == true) {
			clearSearch()
		} else {
			super.onBackPressed()
		}
	}

	override fun showVendorList(
		first: Boolean,
		vendors: List<Provider.Vendor>
	) {
		this@FiltersActivity.binding?.let { binding ->
			binding.ivSearch.show()
			binding.vendorLoading.hide()
			with(binding.activityFilterRvVendors) {
				// The first flag and the no-results text go to the adapter, and the vendor list is
				// passed as a copy.
				adapter = VendorAdapter(
					presenter,
					vendors.toList(),
					first,
					getString(R.string.cities_no_coincidences)
				).apply { notifyDataSetChanged() }
			}
		}
	}

	override fun onPause() {
		super.onPause()
		presenter.onPause()
	}

	override fun showLoading() {
		if (viewLoading == null) {
			viewLoading = CorporateLoadingView(this).also {
				overviewsLayer?.addView(it)
			}
		}
		viewLoading?.show()
	}

	/**
	 * run { Unit } makes the result Unit whether or not a loading view exists.
	 */
	override fun hideLoading() = viewLoading?.hide().run { Unit }

	override fun showError(internal: Boolean, trackingInfo: String) {
		connectionErrorView.showError(internal, trackingInfo)
		// The toolbar title tells a connectivity problem (internal) apart from an API error.
		binding?.let {
			it.customToolbar.title =
				if (internal) getString(R.string.title_action_bar_connectivity)
				else getString(R.string.api_error_connection_title)
		}
	}

	override fun onFiltersRendered() {
		connectionErrorView.hide()
		binding?.customToolbar?.title = getString(R.string.filters_page_title)
	}

	/**
	 * Returns the chosen filter. close_detail is forwarded only when the launching intent carried
	 * extras, and defaults to false.
	 */
	override fun highlightFilter(filter: FilterGroup.Filter) {
		setResult(
			RESULT_OK,
			Intent().apply {
				action = "native_filter"
				putExtra("groupId", filter.groupId)
				putExtra("sectorId", filter.sectorId)
				putExtra("title", filter.name)
				intent?.extras?.let {
					putExtra("close_detail", it.getBoolean("close_detail", false))
				}
			}
		)
		finish()
	}

	/**
	 * Only tab index 1 does anything: it opens the vendor panel and the keyboard. clearSearch and
	 * hideVendorContainer select tab 0 so that tab 1 can fire again.
	 */
	private class VendorTabListener(
		private val binding: FilterBinding,
		private val activity: FiltersActivity
	) : TabLayout.OnTabSelectedListener {
		override fun onTabReselected(tab: TabLayout.Tab) {}

		override fun onTabUnselected(tab: TabLayout.Tab) {}

		override fun onTabSelected(tab: TabLayout.Tab) {
			when (tab.position) {
				1 -> {
					binding.activityFilterContainerVendors.show()
					activity.showKeyboard(binding.activityFilterEtVendorSearch)
				}
			}
		}
	}

	private fun setLayoutViews(rootLayout: ViewGroup, overviews: FrameLayout) {
		this.rootLayout = rootLayout
		this.overviewsLayer = overviews
	}

	/**
	 * Clears focus before hiding the keyboard so the field does not keep the cursor.
	 */
	private fun hideKeyboard() {
		binding?.let {
			it.activityFilterEtVendorSearch.clearFocus()
			hideKeyboard(it.activityFilterEtVendorSearch)
		}
	}

	/**
	 * The vendor's url is returned under the "detail" extra.
	 */
	override fun onVendorSelected(vendor: Provider.Vendor) {
		hideKeyboard()
		val data = Intent()
		data.action = "native_detail"
		data.putExtra("detail", vendor.url)
		setResult(Activity.RESULT_OK, data)
		finish()
	}
}
