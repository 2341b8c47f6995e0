/*
 * Binds the expanded filters screen. The views are found once at construction, and the view model
 * arrives through setVariable. executeBindings wires the apply and close buttons and the selected
 * count to that view model. The city input's listener is added in inflate and reads the view model
 * on each change, so typing before the view model is set does nothing.
 */
package net.wellavik.launcher.presentation.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.ViewModelKeys
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFiltersViewModel

/**
 * fragment_expanded_filters, written by hand in place of its data-binding class: the sections'
 * list, the loading overlay, the count of choices picked, the button that hands them back and the
 * location search panel, bound to the filters' view model.
 */
class FragmentExpandedFiltersBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {
    /**
     * These are non-null types, so the layout must have each id; if one is missing, construction
     * fails.
     */
    val providersList: RecyclerView = root.findViewById(R.id.providersList)
    val overlay: View = root.findViewById(R.id.overlay)
    val counter: TextView = root.findViewById(R.id.counter)
    val applyButton: View = root.findViewById(R.id.applyButton)
    /**
     * The panel's views are in the same layout, so they are found from the same root.
     */
    val filterPanel = FilterPanelBinding(root)

    private var viewModel: ExpandedVendorFiltersViewModel? = null
    private var pending = false

    init {
        setRootTag(root)
    }

    /** The location search panel: a place typed, the places found. */
    class FilterPanelBinding(root: View) {
        val panel: View = root.findViewById(R.id.panel)
        val cityInput: EditText = root.findViewById(R.id.panelCityInput)
        val citiesList: RecyclerView = root.findViewById(R.id.citiesList)
        val closeButton: View = root.findViewById(R.id.panelClose)
    }

    /**
     * Only the view model is kept. hostViewModel is accepted and dropped, and any other id returns
     * false as unknown.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = when (variableId) {
        ViewModelKeys.viewModel -> {
            viewModel = value as? ExpandedVendorFiltersViewModel
            pending = true
            true
        }
        ViewModelKeys.hostViewModel -> true
        else -> false
    }

    override fun hasPendingBindings(): Boolean = pending

    override fun invalidateAll() {
        pending = true
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        pending = false
        // Without a view model nothing is wired, though the pending flag is already cleared.
        val viewModel = viewModel ?: return
        applyButton.setOnClickListener { viewModel.applyFilters() }
        filterPanel.closeButton.setOnClickListener { viewModel.collapse() }
        // The counter follows the selected count only when a lifecycle owner was set before
        // bindings ran.
        lifecycleOwner?.let { owner -> viewModel.selectedCount.observe(owner) { counter.text = it.toString() } }
    }

    companion object {
        /**
         * The only way to build the binding, since the constructor is private.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
            FragmentExpandedFiltersBinding(inflater.inflate(R.layout.fragment_expanded_filters, container, attachToParent)).also {
                // Each place typed in the panel is looked up
                it.filterPanel.cityInput.doAfterTextChanged { text -> it.viewModel?.searchCities(text.toString()) }
            }
    }
}
