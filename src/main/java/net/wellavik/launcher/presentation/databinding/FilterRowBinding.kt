/*
 * Binds one row of the expanded vendor filters from loosely typed variables. setVariable only
 * stores a value and marks the row pending. executeBindings then reads the view model, the item
 * and the last-row flag. It fills whichever views the row's layout has, so one class serves group
 * and item layouts alike.
 */
package net.wellavik.launcher.presentation.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.ViewModelKeys
import net.wellavik.launcher.presentation.vendors.filters.expanded.ExpandedVendorFiltersViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedGroup
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem

/**
 * The data-bound rows of the expanded vendor filters, written by hand in place of the classes the
 * data-binding compiler makes from their layouts: the [ViewModelKeys] variables set on a row are
 * shown in the views the row has (its title or label, the choices picked, the check box or check mark, the
 * divider under every row but the last), and a tap on a choice goes to the view model.
 */
class FilterRowBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    /**
     * Keyed by ViewModelKeys ids. Setting the same id again replaces the earlier value.
     */
    private val variables = HashMap<Int, Any?>()
    private var pending = false

    /**
     * Tags the root with this binding, so the data binding library can find the binding again from
     * the view.
     */
    init {
        setRootTag(root)
    }

    /**
     * Accepts any id and always reports it as handled. The views change only when bindings next
     * run.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        variables[variableId] = value
        pending = true
        return true
    }

    override fun hasPendingBindings(): Boolean = pending

    /**
     * Marks the row pending and asks the base class to schedule a rebind.
     */
    override fun invalidateAll() {
        pending = true
        requestRebind()
    }

    /**
     * No observable fields are watched, so a changed field never rebinds the row. New values must
     * be set again.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun executeBindings() {
        // Cleared first, so hasPendingBindings reports false from here on.
        pending = false
        val viewModel = variables[ViewModelKeys.viewModel] as? ExpandedVendorFiltersViewModel
        val title = root.findViewById<TextView?>(R.id.title)
        // Only an explicit true hides the divider. A missing or null isLast leaves it shown.
        root.findViewById<View?>(R.id.divider)?.isVisible = variables[ViewModelKeys.isLast] != true
        // Any other item type, or no item, leaves the views as they were.
        when (val item = variables[ViewModelKeys.item]) {
            is FilterExpandedGroup -> {
                title?.text = item.title
                root.findViewById<TextView?>(R.id.summary)?.apply {
                    text = item.summary
                    // The summary view is hidden when the group has none.
                    isVisible = item.summary != null
                }
            }
            is FilterExpandedItem -> {
                title?.text = item.title
                val label = root.findViewById<TextView?>(R.id.label)
                // Items write their title to both title and label, whichever the layout has.
                label?.text = item.title
                val checkBox = root.findViewById<CheckBox?>(R.id.checkBox)
                checkBox?.isChecked = item.checked
                // The check mark follows the same checked state as the check box.
                root.findViewById<View?>(R.id.checkIcon)?.isVisible = item.checked
                // The check box and label found here may be null when the layout lacks them.
                // Without a view model the click does nothing.
                root.setOnClickListener { viewModel?.onItemClick(item, checkBox, label) }
            }
        }
    }
}
