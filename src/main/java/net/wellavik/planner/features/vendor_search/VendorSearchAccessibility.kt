/*
 * Supplies accessibility helpers as default extension functions on the vendor search binding. A
 * class that implements the interface can call them within a binding scope. They set a spoken
 * label for the check text from the check box state, and set a root description for the form and
 * for loading.
 */
package net.wellavik.planner.features.vendor_search

import net.wellavik.libraries.accessibility.extensions.setAccessibleDescription
import net.wellavik.libraries.accessibility.extensions.setAccessibleLabel
import net.wellavik.planner.features.vendor_search.databinding.VendorSearchBinding

interface VendorSearchAccessibility {

    fun VendorSearchBinding.setupCheckTextAccessibility() {
        // The state comes from comparing the check box tag with CHECKED_TAG. Any other tag,
        // including null, yields the unchecked string.
        tvCheckText.setAccessibleLabel {
            // The check box tag holds its current state
            val accessibilityString =
                if (checkBox.tag == VendorSearchResources.CHECKED_TAG) R.string.accessibility_check_checked
                else R.string.accessibility_check_unchecked
            tvCheckText.resources.getString(accessibilityString)
        }
    }

    fun VendorSearchBinding.playAccessibilityForm() {
        val context = root.context ?: return
        root.setAccessibleDescription(context.resources.getString(R.string.accessibility_form))
    }

    fun VendorSearchBinding.playAccessibilityLoading(isOpenForm: Boolean) {
        val context = root.context ?: return

        // When isOpenForm is false, nothing is set, so the root keeps whatever description it
        // already had.
        val accessibilityString = if (isOpenForm) R.string.accessibility_loading else null
        accessibilityString?.let {
            root.setAccessibleDescription(context.resources.getString(it))
        }
    }
}
