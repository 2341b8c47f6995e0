/*
 * A full-screen vendor search dialog that feeds typed text into a view model and draws the view
 * model's LiveData back onto its views. newInstance writes configuration and callbacks straight
 * into fields. onCreate subscribes the observers, onViewCreated copies category, flags and
 * callbacks into the view model, and the first onStart wires the list adapter and click listeners.
 * The binding exists only between onCreateView and onDestroyView, so every handler reaches it
 * null-safely.
 */
package net.wellavik.planner.features.vendor_search

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.hideKeyboardWhenTapOutside
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.vendor_search.adapter.VendorSearchAdapter
import net.wellavik.planner.features.vendor_search.databinding.VendorSearchBinding
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModelContract
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VendorSearchDialog : FullScreenDialogFragment(true), VendorSearchAccessibility {

    /**
     * Shown in tvQueryLabel only during the first onStart; null or empty hides the label.
     */
    var initialQuery: String? = null

    private var vendorSearchCategory: VendorSearchCategory? = null

    /**
     * Stays 0 until newInstance assigns it; the title and subtitle ids are read in onViewCreated.
     */
    private var titleRes = 0

    private var subtitleRes = 0

    /**
     * Both hint ids are resolved only when vendorAdapter is first accessed, which happens in
     * setupList.
     */
    private var hintOneRes = 0

    private var hintTwoRes = 0

    /**
     * Its only use here is as the value of viewModel.canLoadMore, set in onViewCreated.
     */
    private var autoFocus = false

    /**
     * When false, clContent is hidden on every clearVisibility update, whatever value arrives.
     */
    private var fullLayout = true

    /**
     * Read only as the view model's creation parameter, so it must be set before viewModel is
     * first touched in onCreate.
     */
    private var searchEnabled = false

    override var appBarLayout: AppBarLayout? = null

    override fun isAppBarExpanded(): Boolean
        = handleBack

    /**
     * These three callbacks are handed to the view model in onViewCreated under other names
     * (onUrlSelected, onUrlAdded, onSearchRequested); onVendorSelected is invoked directly from
     * the adapter's click listener.
     */
    var onSearchSubmitted: ((String) -> Unit)? = null

    var onCategoryListener: ((String) -> Unit)? = null

    var onLocationListener: ((String, String) -> Unit)? = null

    var onVendorSelected: ((SearchVendorItem) -> Unit)? = null

    private var _binding: VendorSearchBinding? = null

    /**
     * Null before onCreateView and after onDestroyView; observers keep firing in that window and
     * their updates are then dropped.
     */
    private val binding get() = _binding

    private var handleBack = false

    /**
     * Lets the list and listener setup run only on the first onStart; later starts only change the
     * window animation.
     */
    private var firstStart = true

    /**
     * Koin resolves this lazily on first access, passing the two hint strings as parameters.
     */
    private val vendorAdapter: VendorSearchAdapter by inject { parametersOf(getString(hintOneRes), getString(hintTwoRes)) }

    /**
     * The searchEnabled parameter matters only when Koin first creates the view model.
     */
    private val viewModel: VendorSearchViewModelContract by viewModel<VendorSearchViewModel> { parametersOf(searchEnabled) }

    /**
     * The title feature is removed here because requestFeature must come before the window gets
     * its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply { window?.requestFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Restored by the system without the settings and callbacks that newInstance gave it: it closes.
        if (bundle != null) dismiss()
        // DialogFragment.setStyle takes effect only if called before the dialog is created, hence
        // onCreate.
        setStyle(0, VendorSearchStyles.THEME)
        // Observers use the fragment, not the view, as lifecycle owner, so they outlive a
        // destroyed view; every handler therefore tolerates a null binding.
        observeViewModel()
    }

    private fun observeViewModel() = viewModel.apply {
        closeEvent.observe(this@VendorSearchDialog, ::onClearRequested)
        openEvent.observe(this@VendorSearchDialog, ::onResetRequested)
        searching.observe(this@VendorSearchDialog, ::onLoadingChanged)
        clearVisibility.observe(this@VendorSearchDialog, ::onVisibilityChanged)
        hired.observe(this@VendorSearchDialog, ::onHiredChanged)
        selectedVendorName.observe(this@VendorSearchDialog, ::onQueryChanged)
        selectedFlag.observe(this@VendorSearchDialog, ::onPanelVisibilityChanged)
        vendors.observe(this@VendorSearchDialog, ::onVendorsUpdated)
        listVisibility.observe(this@VendorSearchDialog, ::onCountChanged)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = VendorSearchBinding.inflate(inflater, container, false).run {
        this@VendorSearchDialog._binding = this
        this.root
    }

    /**
     * The adapter receives the vendors LiveData itself. onVendorsUpdated only has to call
     * notifyDataSetChanged.
     */
    private fun setupList(binding: VendorSearchBinding) = binding.rvVendors.apply {
        vendorAdapter.bindVendors(viewModel.vendors)
        vendorAdapter.setOnVendorClickListener {
            // The outside callback runs before the view model records the selection.
            onVendorSelected?.invoke(it)
            viewModel.selectedVendor = it
        }
        vendorAdapter.setOnFooterClickListener {
            viewModel.submitSearch()
        }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = vendorAdapter
        // The count check prevents a second divider from stacking if this setup runs again on the
        // same RecyclerView.
        if (itemDecorationCount == 0) addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL
            ).apply {
                setDrawable(context.getDrawableCompat(VendorSearchResources.DIVIDER)!!)
            }
        )
        hideKeyboardOnScroll(binding.etVendorSearch)
    }

    override fun onResume() {
        super.onResume()
        // Plays the accessibility form cue on every resume, not only the first.
        binding?.playAccessibilityForm()
    }

    private fun setupClickListeners(bind: VendorSearchBinding) = with(bind) {
        btnSort.setOnClickListener { viewModel.closeView() }
        tvCategoryTitle.setOnClickListener { viewModel.openUrl() }
        tvSubmit.setOnClickListener { viewModel.addSelectedVendor() }
        ivHired.setOnClickListener { viewModel.toggleHired() }
        btnHireToggle.setOnClickListener { viewModel.toggleHired() }
        ivInputX.setOnClickListener { viewModel.triggerOpen() }
        // Every text change, including setText calls from onQueryChanged and onResetRequested, is
        // pushed into searchTextSubject. Resetting with setText(null) pushes an empty string.
        etVendorSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.searchTextSubject.onNext(s.toString())
                // The clear icon shows only while the field has text.
                ivInputX.setVisible(!s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = super.onViewCreated(view, savedInstanceState).also {
        binding?.let { bind ->
            bind.tvTitle.setText(titleRes)
            bind.tvSubtitle.setText(subtitleRes)
            // The keyboard opens automatically only when accessibility is off; tapping outside the
            // input hides it in either case.
            context?.let { ctx ->
                if (!ctx.isAccessibilityEnabled()) ctx.showKeyboard(bind.etVendorSearch)
                ctx.hideKeyboardWhenTapOutside(bind.root)
            }
            bind.setupCheckTextAccessibility()
        }
        // A null category leaves whatever category the view model already holds.
        vendorSearchCategory?.let { viewModel.category = it }
        viewModel.canLoadMore = autoFocus
        viewModel.onUrlSelected = onSearchSubmitted
        viewModel.onUrlAdded = onCategoryListener
        viewModel.onSearchRequested = onLocationListener
    }

    private fun updateInitialQuery() = binding?.tvQueryLabel?.apply {
        setVisible(!initialQuery.isNullOrEmpty())
        text = initialQuery
    }

    private fun updateViews() {
        updateInitialQuery()
        updateTitle()
    }

    override fun onStart() = super.onStart().also {
        val dialog = this.dialog
        // Runs on every start. onViewStateRestored, which runs earlier in the lifecycle, sets
        // width by WRAP_CONTENT; this call then widens the window to the full screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        if (firstStart) {
            firstStart = false
            // The first start uses its own window animation; later starts switch to the default
            // one.
            dialog?.window?.setWindowAnimations(VendorSearchStyles.ANIMATION_FIRST_START)
            updateViews()
            binding?.let {
                setupList(it)
                setupClickListeners(it)
            }
        } else {
            dialog?.window?.setWindowAnimations(VendorSearchStyles.ANIMATION_DEFAULT)
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Sizes the window to the screen width with wrapped height. onStart's MATCH_PARENT layout
        // replaces this afterwards.
        val width = this.resources.displayMetrics.widthPixels
        val dialog = this.dialog
        dialog?.window?.setLayout(width, WRAP_CONTENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden before the dismissal proceeds, while context is still available.
        context?.hideKeyboard()
        super.onDismiss(dialog)
    }

    private fun updateTitle() {
        // The category name is read from the view model, so it reflects what onViewCreated
        // assigned.
        binding?.tvCategoryTitle?.text =
            getString(VendorSearchStrings.CATEGORY_TITLE, viewModel.category.name)
    }

    private fun onClearRequested(event: Event<Boolean>?) = event?.ifNotHandled {
        // The keyboard is hidden from the search field's window before the dialog closes.
        context?.hideKeyboard(binding?.etVendorSearch)
        dismiss()
    }

    private fun onResetRequested(event: Event<Boolean>) = event.ifNotHandled { binding?.etVendorSearch?.setText(null) }

    private fun onLoadingChanged(loading: Boolean) = binding?.let { bind ->
        bind.vendorLoading.setVisible(loading)
        bind.miniLens.setVisible(!loading)
        bind.playAccessibilityLoading(loading)
    }

    /**
     * The Int is applied directly as a View visibility constant, and only when fullLayout is true.
     */
    private fun onVisibilityChanged(visibility: Int) = if (fullLayout) binding?.clContent?.let {
        it.visibility = visibility
    } else binding?.clContent?.hide()

    private fun onHiredChanged(isHired: Boolean) = binding?.ivHired?.let { ivHired ->
        ivHired.setImageResource(
            if (isHired) VendorSearchResources.HIRED_ICON else VendorSearchResources.NOT_HIRED_ICON
        )
        // The tag holds the same drawable id as the image, so the current hired state can be read
        // back from the view.
        ivHired.tag = if (isHired) VendorSearchResources.HIRED_ICON else VendorSearchResources.NOT_HIRED_ICON
    }

    private fun onQueryChanged(query: String?) = binding?.let {
        // Writing the selected name into the field also fires the TextWatcher, so it becomes the
        // current search text.
        it.etVendorSearch.setText(query)
        it.tvSubmit.text = getString(VendorSearchStrings.QUERY_RESULT, query)
    }

    private fun onPanelVisibilityChanged(show: Boolean) = binding?.llPanel?.let {
        it.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /**
     * The list argument is not used; the adapter already reads the LiveData bound in setupList.
     */
    private fun onVendorsUpdated(list: List<SearchVendorItem>) = vendorAdapter.notifyDataSetChanged()

    private fun onCountChanged(count: Int) = binding?.rvVendors?.let {
        // The value is applied as a View visibility constant.
        it.visibility = count
    }

    companion object {

        /**
         * Everything is written into fields rather than an arguments bundle, which is why a
         * restored instance dismisses itself in onCreate. autoFocus defaults to true here,
         * although the field's own default is false.
         */
        fun newInstance(
            vendorSearchCategory: VendorSearchCategory,
            titleRes: Int,
            subtitleRes: Int,
            hintOneRes: Int,
            hintTwoRes: Int,
            fullLayout: Boolean = true,
            autoFocus: Boolean = true,
            searchEnabled: Boolean = false,
            onSearchSubmitted: ((String) -> Unit)? = null,
            onCategoryListener: ((String) -> Unit)? = null,
            onLocationListener: ((String, String) -> Unit)? = null,
            onVendorSelected: ((SearchVendorItem) -> Unit)? = null,
            initialQuery: String? = null
        ): VendorSearchDialog = VendorSearchDialog().apply {
            this.vendorSearchCategory = vendorSearchCategory
            this.titleRes = titleRes
            this.subtitleRes = subtitleRes
            this.hintOneRes = hintOneRes
            this.hintTwoRes = hintTwoRes
            this.fullLayout = fullLayout
            this.autoFocus = autoFocus
            this.searchEnabled = searchEnabled
            this.onSearchSubmitted = onSearchSubmitted
            this.onCategoryListener = onCategoryListener
            this.onLocationListener = onLocationListener
            this.onVendorSelected = onVendorSelected
            this.initialQuery = initialQuery
        }
    }
}
