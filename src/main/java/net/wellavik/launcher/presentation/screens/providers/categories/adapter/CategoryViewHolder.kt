/*
 * Drives one row of a provider category list, which can be a top search header, a bottom search
 * footer or an ordinary category row. bind() picks the state from the item's kind and shows
 * exactly one of three layouts. Both search fields share one suggestion adapter, one 50 ms
 * debounce slot and the screen callbacks. Focus and text changes go through dispatchSearch into
 * the screen's showItems, which receives this holder as the SearchBoxCallback. The screen then
 * calls back into showSuggestions, clearSearchFocus or resetSearchFocus, and each of these acts
 * only on whichever field currently has focus.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.firebase.analytics.FirebaseAnalytics
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.SearchBoxCallback
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.CategoryFilter
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getMipmapId
import net.wellavik.libraries.android.extensions.getStatusBarHeight
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.mariages.launcher.R

/**
 * Implements SearchBoxCallback for the screen; screen may be null, and every screen call is
 * skipped when it is.
 */
class CategoryViewHolder(
    private val screen: ProvidersView?,
    private val itemView: View,
    private val useV2Labels: Boolean
) : SearchBoxCallback {

    private var headerLayout: ConstraintLayout? = null
    private var whatsLookingText: TextView? = null
    private var showHideText: TextView? = null
    private var topBorder: View? = null
    private var topAutoComplete: InstantAutoComplete? = null
    private var searchAction: TextView? = null
    private var defaultLayout: ConstraintLayout? = null
    private var arrowImage: ImageView? = null
    private var footerLayout: ConstraintLayout? = null
    private var bottomBorder: View? = null
    private var bottomAutoComplete: InstantAutoComplete? = null
    /**
     * The debounce slot shared by the top and bottom text watchers, so a pending change on one
     * field is cancelled by a new change on the other.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Posts only the debounced text callbacks; the 500 ms focus posts use fresh Handlers, so
     * removeCallbacks here never cancels them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs before suggestAdapter is initialised below, because Kotlin runs initialisers and init
     * blocks in declaration order; the views are therefore bound before the adapter receives this
     * holder.
     */
    init {
        bindViews(itemView)
    }

    private val suggestAdapter: SuggestAdapter = SuggestAdapter(screen, this, itemView.context)

    /**
     * Set when a search box is bound; the first debounced text change after setup (normally the
     * setText of the selected id) consumes the flag and enables the screen actions instead of
     * searching.
     */
    private var topSearchActive: Boolean = false
    private var bottomSearchActive: Boolean = false
    /**
     * Receives true when the top field was visible before a toggle and has just been hidden, and
     * false when it has just been shown.
     */
    private var expansionListener: ((Boolean) -> Unit)? = null

    /**
     * Exactly one of the header, footer and default layouts ends up visible; search rows drop any
     * row click listener so taps reach their own controls.
     */
    fun bind(category: CategoryItem) {
        when (category.kind) {
            CategoryItem.CategoryKind.TOP_SEARCH_BOX -> {
                showHeaderState()
                bindTopSearchBox(category)
                itemView.setOnClickListener(null)
            }

            CategoryItem.CategoryKind.BOTTOM_SEARCH_BOX -> {
                showFooterState()
                openBottomSearch()
                itemView.setOnClickListener(null)
            }

            else -> {
                showDefaultState()
                bindCategoryItem(category)
            }
        }
    }

    /**
     * Builds the header: the label text depends on useV2Labels, and the toggle text follows the
     * current visibility of the top field, so a rebind keeps it consistent with what is shown.
     */
    private fun bindTopSearchBox(category: CategoryItem?) {
        category?.let {
            try {
                topSearchActive = true

                whatsLookingText?.text =
                    if (useV2Labels) itemView.resources.getText(R.string.providers_what_looking_v2)
                    else itemView.resources.getText(R.string.providers_what_looking)

                showHideText?.let { textView ->
                    textView.text =
                        if (topAutoComplete?.visibility == View.GONE) textView.context.getText(R.string.providers_search_vendor)
                        else textView.context.getText(R.string.providers_hide)

                    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    // Each tap flips the field's visibility through toggleExpansion.
                    textView.setOnClickListener { toggleExpansion() }
                }

                setupTopAutoComplete()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Decides from the field's visibility before the change; for example, a visible field leads to
     * showTopSearchPrompt, which hides it, and the listener gets true.
     */
    private fun toggleExpansion() {
        val rotate = topAutoComplete?.isVisible == true
        if (rotate) showTopSearchPrompt()
        else hideTopSearch()
        expansionListener?.invoke(rotate)
    }

    /**
     * Clears any focus and restores the selected text first, then hides the field, border and
     * action, switches the toggle text and animates the header.
     */
    fun showTopSearchPrompt() {
        resetSearchFocus()

        topAutoComplete?.hide()
        topBorder?.hide()
        searchAction?.hide()

        showHideText?.text = itemView.resources.getText(R.string.providers_search_vendor)
        animateLayoutChange()
    }

    /**
     * Shows the field and border again; the search action is shown only with V2 labels.
     */
    private fun hideTopSearch() {
        topAutoComplete?.show()
        topBorder?.show()
        searchAction?.setVisible(useV2Labels)

        showHideText?.text = itemView.resources.getText(R.string.providers_hide)
        animateLayoutChange()
    }

    /**
     * Maximum drop-down height in pixels: the display height minus the status bar, three bar
     * heights, the header height less its margin, and the city list bottom margin. For example,
     * 2000 − 60 − 3×150 − (200 − 20) − 30 = 1280.
     */
    private fun computeDropDownHeight(): Int {
        val resources = itemView.resources
        val height = resources.displayMetrics.heightPixels
            .minus(itemView.context.getStatusBarHeight())
            .minus(resources.getDimension(R.dimen.bars_height))
            .minus(resources.getDimension(R.dimen.bars_height))
            .minus(
                resources.getDimension(R.dimen.vendors_suggest_header_height)
                    .minus(resources.getDimension(R.dimen.vendors_suggest_whats_looking_margin_top_bottom))
            )
            .minus(resources.getDimension(R.dimen.vendors_city_list_margin_bottom))
            .minus(resources.getDimension(R.dimen.bars_height))
        // getDimension returns a float, so the result is truncated toward zero.
        return height.toInt()
    }

    /**
     * Animates the next layout change of the header only, over 100 ms; the default and footer
     * layouts are not animated.
     */
    private fun animateLayoutChange() {
        headerLayout?.let {
            val transition = AutoTransition()
            transition.duration = 100
            TransitionManager.beginDelayedTransition(it, transition)
        }
    }

    /**
     * Title and icon views are looked up on every bind; the icon comes from the item's icon name
     * through getMipmapId.
     */
    private fun bindCategoryItem(category: CategoryItem?) {
        category?.let {
            try {
                val image: ImageView = itemView.findViewById(R.id.ivIcon)
                itemView.findViewById<TextView>(R.id.tvTitle).text = it.title
                image.setImageResource(itemView.context.getMipmapId(it.icon))

                // With no child items the arrow is made invisible rather than gone, so the row
                // keeps its width; otherwise it is snapped, with a 0 ms animation, to match
                // isExpanded.
                arrowImage?.let { image ->
                    if (it.items.isNullOrEmpty()) image.makeInvisible()
                    else {
                        image.show()
                        if (it.isExpanded) rotateArrowUp(needQuickAnimation = true)
                        else rotateArrowDown(needQuickAnimation = true)
                    }
                }

            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Always animates from 180° to 0°, whatever the current rotation is; it takes 300 ms, or 0 ms
     * when needQuickAnimation is set.
     */
    private fun rotateArrowDown(needQuickAnimation: Boolean = false) {
        arrowImage?.let {
            ObjectAnimator.ofFloat(
                it,
                View.ROTATION,
                180f,
                0f
            ).setDuration(if (needQuickAnimation) 0 else 300)
                .start()
        }
    }

    /**
     * Mirror of rotateArrowDown: always from 0° to 180°.
     */
    private fun rotateArrowUp(needQuickAnimation: Boolean = false) {
        arrowImage?.let {
            ObjectAnimator.ofFloat(
                it,
                View.ROTATION,
                0f,
                180f
            ).setDuration(if (needQuickAnimation) 0 else 300)
                .start()
        }
    }

    /**
     * Caches the view references once per holder; the two search buttons read the current field
     * text and hand it to performSearch.
     */
    private fun bindViews(view: View) {
        headerLayout = view.findViewById(R.id.itemHeader)
        whatsLookingText = view.findViewById(R.id.tvWhatsLooking)
        showHideText = view.findViewById(R.id.tvShowHide)
        topBorder = view.findViewById(R.id.borderAutoCompleteSuggest)
        topAutoComplete = view.findViewById(R.id.autoCompleteSuggest)
        defaultLayout = view.findViewById(R.id.itemDefault)
        arrowImage = view.findViewById(R.id.ivArrow)
        footerLayout = view.findViewById(R.id.itemFooter)
        bottomBorder = view.findViewById(R.id.borderAutoCompleteSuggestBottom)
        bottomAutoComplete = view.findViewById(R.id.autoCompleteSuggestBottom)

        searchAction = view.findViewById(R.id.searchAction)
        searchAction?.setOnClickListener {
            topAutoComplete?.text.toString().performSearch()
        }

        val searchActionBottom = view.findViewById<View>(R.id.searchActionBottom)
        searchActionBottom.setOnClickListener {
            bottomAutoComplete?.text.toString().performSearch()
        }
    }

    /**
     * An empty query clears the screen's filters, and any other text becomes the screen's search
     * query.
     */
    private fun String.performSearch() {
        screen?.let { v ->
            when (this.isEmpty()) {
                true -> v.clearFilters()
                false -> v.setSearchQuery(this)
            }
        }
    }

    /**
     * Only the focused field is resized, and nothing changes when neither has focus.
     */
    fun updateDropDownHeight(contentHeight: Int) {
        if (topAutoComplete?.hasFocus() == true) {
            val height = computeDropDownHeight()
            // Clamps the content height to the computed maximum: content 900 with a maximum of
            // 1280 gives 900, while content 1500 gives 1280.
            val dropDownHeight = if (contentHeight >= height) height else contentHeight
            topAutoComplete?.dropDownHeight = dropDownHeight
        } else if (bottomAutoComplete?.hasFocus() == true) {
            val height = computeDropDownHeight()
            val dropDownHeight = if (contentHeight >= height) height else contentHeight
            bottomAutoComplete?.dropDownHeight = dropDownHeight
        }
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    fun setExpansionListener(listener: ((Boolean) -> Unit)?) {
        expansionListener = listener
    }

    private fun showFooterState() {
        headerLayout?.hide()
        defaultLayout?.hide()
        footerLayout?.show()
    }

    private fun showHeaderState() {
        headerLayout?.show()
        defaultLayout?.hide()
        footerLayout?.hide()
    }

    companion object {}

    /**
     * True only when one of the two fields has focus; otherwise false.
     */
    override fun hasSearchFocus(): Boolean {
        var hasFocus = false
        if (topAutoComplete?.hasFocus() == true) {
            topAutoComplete?.let { view -> hasFocus = view.hasFocus() }
        } else if (bottomAutoComplete?.hasFocus() == true) {
            bottomAutoComplete?.let { view -> hasFocus = view.hasFocus() }
        }
        return hasFocus
    }

    private fun showDefaultState() {
        headerLayout?.hide()
        defaultLayout?.show()
        footerLayout?.hide()
    }

    /**
     * For the top field, focus is cleared and then the selected id is written back. For the bottom
     * field, the text, filters and keyboard are reset first, and then the selected id is restored.
     * Either setText fires the text watcher, so a debounced change follows.
     */
    override fun resetSearchFocus() {
        if (topAutoComplete?.hasFocus() == true) {
            clearSearchFocus()
            restoreTopText()
        } else if (bottomAutoComplete?.hasFocus() == true) {
            resetBottomSearch()
            restoreBottomText()
        }
    }

    /**
     * Disables the screen actions before restoring the selected id, so the resulting text change
     * starts from disabled actions.
     */
    private fun restoreTopText() {
        screen?.let { v ->
            v.setActionsEnabled(false)
            topAutoComplete?.setText(v.getSelectedId())
        }
    }

    /**
     * The top field only loses focus, its drop-down and the keyboard, and keeps its text. The
     * bottom field goes through the full resetBottomSearch, which also empties it and clears
     * filters.
     */
    override fun clearSearchFocus() {
        if (topAutoComplete?.hasFocus() == true) {
            try {
                topAutoComplete?.let { view ->
                    view.clearFocus()
                    view.dismissDropDown()
                    screen?.getActivity()?.hideKeyboard(view)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else if (bottomAutoComplete?.hasFocus() == true) {
            resetBottomSearch()
        }
    }

    private fun restoreBottomText() {
        screen?.let { v ->
            v.setActionsEnabled(false)
            bottomAutoComplete?.setText(v.getSelectedId())
        }
    }

    /**
     * Suggestions go into the shared adapter, which backs both fields; only the focused field's
     * drop-down is opened.
     */
    override fun showSuggestions(
        suggestions: MutableList<Provider.Suggest>,
        valueKeyword: String?
    ) {
        if (topAutoComplete?.hasFocus() == true) {
            try {
                suggestAdapter.setSuggestions(suggestions)
                // The drop-down opens only when the screen filter is visible or no keyword came
                // with the suggestions.
                if (screen?.isFilterVisible == true || valueKeyword.isNullOrEmpty()) topAutoComplete?.showDropDown()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else if (bottomAutoComplete?.hasFocus() == true) {
            showBottomSuggestions(suggestions, valueKeyword)
        }
    }

    /**
     * An empty bottom field closes the drop-down even when suggestions arrived. Otherwise it is
     * anchored to the bottom border and focused before it is shown.
     */
    private fun showBottomSuggestions(
        suggestions: MutableList<Provider.Suggest>,
        valueKeyword: String?
    ) {
        try {
            suggestAdapter.setSuggestions(suggestions)
            bottomAutoComplete?.let { view ->
                if (view.text.isEmpty()) view.dismissDropDown()
                else if (screen?.isFilterVisible == true || valueKeyword.isNullOrEmpty()) {
                    bottomBorder?.let { border -> view.setDropDownAnchor(border.id) }
                    view.requestFocus()
                    view.showDropDown()
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Marks the bottom box as newly bound before setup, so the setText at the end of setup is
     * consumed by the flag.
     */
    private fun openBottomSearch() {
        try {
            bottomSearchActive = true
            setupBottomAutoComplete()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Starts from a reset state and registers the field with the screen through setSearchInput. It
     * then sets up the adapter, drop-down size and listeners, and finally writes the selected id,
     * which triggers the flag-consuming text change.
     */
    private fun setupBottomAutoComplete() {
        resetBottomSearch()

        bottomAutoComplete?.let { view ->
            screen?.setSearchInput(view)

            view.apply {
                // Places the drop-down half a dp, converted by dpToPx, below its anchor.
                dropDownVerticalOffset = dpToPx(0.5f)
                setVerticalFadingEdgeEnabled(false)
                setAdapter(suggestAdapter)
                dropDownHeight = computeDropDownHeight()

                // A tap reopens the drop-down under the bottom border, but only while the screen
                // filter is visible.
                setOnClickListener {
                    if (screen?.isFilterVisible == true) {
                        bottomBorder?.let { border -> view.setDropDownAnchor(border.id) }
                        showDropDown()
                    }
                }

                // Actions are enabled exactly while the field has focus. Gaining focus logs an
                // analytics event and shows progress, switches to the empty state after 500 ms,
                // and dispatches a search. Losing focus shows the empty state and sets the filter
                // back to NORMAL.
                onFocusChangeListener = View.OnFocusChangeListener { focusedView, hasFocus ->
                    screen?.setActionsEnabled(hasFocus)
                    if (hasFocus) {
                        FirebaseAnalytics.getInstance(focusedView.context).logEvent(
                            "categories_list_search_box_bottom",
                            null
                        )
                        screen?.let {
                            it.showProgress()
                            Handler(Looper.getMainLooper()).postDelayed({
                                it.showEmptyState()
                            }, 500)
                        }
                        // The text is sent only when it is non-empty and the filter is visible;
                        // every other case dispatches null.
                        if (text.toString().isEmpty()) dispatchSearch(null)
                        else
                            dispatchSearch(
                                if (screen?.isFilterVisible == true) text.toString() else null
                            )
                    } else {
                        screen?.let {
                            it.showEmptyState()
                            it.setCategoryFilter(CategoryFilter.NORMAL)
                        }
                    }
                }

                // Each call adds a watcher to the view; the debounce hands the latest text to
                // onSearchTextChanged after 50 ms.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Debounce: only the last change within 50 ms is handled
                        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
                        val runnable = Runnable { onSearchTextChanged(charSequence) }
                        mainHandler.postDelayed(runnable, 50)
                        pendingRunnable = runnable
                    }

                    override fun afterTextChanged(editable: Editable) {
                    }

                    // Runs on the main looper after the debounce, so it sees only the final text
                    // of a burst of edits.
                    private fun onSearchTextChanged(charSequence: CharSequence) {
                        screen?.let { s ->
                            when {
                                // The first change after setup only enables the actions and resets
                                // the flag; no search is dispatched.
                                bottomSearchActive -> {
                                    bottomSearchActive = false
                                    s.setActionsEnabled(true)
                                }

                                else -> {
                                    // Non-empty text switches the filter to LARGE; clearing the
                                    // text steps LARGE down to SMALL, and any other filter is left
                                    // as it is.
                                    when {
                                        charSequence.isNotEmpty() -> s.setCategoryFilter(
                                            CategoryFilter.LARGE
                                        )

                                        CategoryFilter.LARGE == s.categoryFilter -> s.setCategoryFilter(
                                            CategoryFilter.SMALL
                                        )
                                    }

                                    when {
                                        // Without a selected id, typed text searches and an empty
                                        // field closes both drop-downs. With a selected id, the
                                        // text searches only while the filter is visible;
                                        // otherwise the actions are re-enabled.
                                        s.getSelectedId().isNullOrEmpty() -> {
                                            if (charSequence.toString()
                                                    .isNotEmpty()
                                            ) dispatchSearch(charSequence)
                                            else {
                                                topAutoComplete?.dismissDropDown()
                                                view.dismissDropDown()
                                            }
                                        }

                                        else -> {
                                            if (s.isFilterVisible) dispatchSearch(charSequence)
                                            else s.setActionsEnabled(true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                setText(screen?.getSelectedId())
            }
        }
    }

    /**
     * Empties and unfocuses the field, closes its drop-down, clears the screen's filters and hides
     * the keyboard. Any failure is printed, and the rest of the reset is skipped.
     */
    private fun resetBottomSearch() {
        try {
            bottomAutoComplete?.apply {
                setText(null)
                clearFocus()
                dismissDropDown()
            }
            screen?.let {
                it.clearFilters()
                it.getActivity()?.hideKeyboard(bottomAutoComplete)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Clears focus first so that setting the text at the end does not count as user input with
     * focus held; otherwise it is set up like the bottom box, without a drop-down anchor or filter
     * resizing.
     */
    private fun setupTopAutoComplete() {
        clearSearchFocus()
        topAutoComplete?.let { view ->
            view.apply {
                dropDownVerticalOffset = dpToPx(0.5f)
                setVerticalFadingEdgeEnabled(false)
                setAdapter(suggestAdapter)
                dropDownHeight = computeDropDownHeight()
                setOnClickListener {
                    if (screen?.isFilterVisible == true) showDropDown()
                }
                // On focus it logs an analytics event, shows progress and switches to the empty
                // state after 500 ms. It dispatches null when the text is empty or the filter is
                // visible, and the text otherwise; losing focus only shows the empty state.
                setOnFocusChangeListener { focusedView, hasFocus ->
                    if (hasFocus) {
                        FirebaseAnalytics.getInstance(focusedView.context).logEvent(
                            "categories_list_search_box_top",
                            null
                        )
                        screen?.showProgress()
                        Handler(Looper.getMainLooper()).postDelayed({
                            screen?.showEmptyState()
                        }, 500)
                        when {
                            text.toString().isEmpty() -> dispatchSearch(null)
                            screen?.isFilterVisible == true -> dispatchSearch(null)
                            else -> dispatchSearch(text.toString())
                        }
                    } else screen?.showEmptyState()
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Debounce: only the last change within 50 ms is handled
                        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
                        val runnable = Runnable { onSearchTextChanged(charSequence) }
                        mainHandler.postDelayed(runnable, 50)
                        pendingRunnable = runnable
                    }

                    override fun afterTextChanged(editable: Editable) {
                    }

                    // Same flow as the bottom watcher, but the filter size is never changed and
                    // empty text with no selected id does nothing.
                    private fun onSearchTextChanged(charSequence: CharSequence) {
                        when {
                            // The null check lets screen be smart-cast, so the call on the
                            // following lines needs no safe-call.
                            topSearchActive && screen != null -> {
                                topSearchActive = false
                                screen.setActionsEnabled(true)
                            }

                            else -> {
                                val searchId = screen?.getSelectedId()
                                when {
                                    searchId.isNullOrEmpty() -> {
                                        if (charSequence.toString()
                                                .isNotEmpty()
                                        ) dispatchSearch(charSequence)
                                    }

                                    else -> {
                                        screen?.let {
                                            if (it.isFilterVisible) dispatchSearch(charSequence)
                                            else it.setActionsEnabled(true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                // Writing the selected id triggers the watcher, and topSearchActive turns that
                // first change into enabling the actions.
                screen?.let { view.setText(it.getSelectedId()) }
            }
        }
    }

    /**
     * Null and empty keywords both become null, so showItems never receives an empty string; for
     * example, "" and null both give null, and "bar" stays "bar".
     */
    private fun dispatchSearch(textKeyword: CharSequence?) {
        screen?.let {
            val value = textKeyword?.toString().orEmpty()
            val searchValue = if (value.isNotEmpty()) value else null

            it.showItems(searchValue, this)
        }
    }
}
