/*
 * Shows a list of DropdownItem values in a dialog, either full screen or as a full-width window
 * sized to its content. The companion's create sets every configuration field on a new instance
 * before the fragment is shown, because onCreate reads fullScreen and onViewCreated reads the
 * rest. Clicking an item dismisses the dialog first and then passes the item to onItemSelected.
 */
package net.wellavik.libraries.lib_design_system.views.gpdropdown.pickers

import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.StyleResources
import net.wellavik.libraries.lib_design_system.databinding.FragmentDropdownPickerBinding
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.extension.getDrawableSafe
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.views.gpdropdown.adapters.DropdownAdapter
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem

internal class DropdownPickerFragment : DialogFragment() {

    /*** Privates ***/

    private var binding: FragmentDropdownPickerBinding? = null
    private var title: String? = null
    private var fullScreen: Boolean = false
    private var description: String? = null
    private var items: List<DropdownItem>? = null
    private var multiSelect: Boolean = false
    /**
     * The click lambda reads this property at click time, not when the adapter is built, so a
     * callback assigned after create still receives selections.
     */
    var onItemSelected: ((DropdownItem) -> Unit)? = null

    /*** Overrides ***/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, which is why fullScreen must
        // already be set through create when the fragment starts.
        if (fullScreen) setStyle(DialogFragment.STYLE_NORMAL, StyleResources.fullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = FragmentDropdownPickerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart; non-full-screen dialogs are stretched to full width with
        // height wrapping the list, while full-screen ones take their size from the theme and only
        // get the animation.
        dialog?.window?.apply {
            if (fullScreen) {
                setWindowAnimations(StyleResources.fullScreenDialogAnimation)
            } else {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()
    }

    /*** Setup ***/

    private fun FragmentDropdownPickerBinding.setupAdapter() {
        // A null items list becomes an empty one, and multiSelect is passed on as the adapter's
        // centered flag.
        recyclerView.adapter = DropdownAdapter(
            description,
            items = items ?: emptyList(),
            centered = multiSelect,
            onItemClick = {
                this@DropdownPickerFragment.dismiss()
                onItemSelected?.invoke(it)
            }
        )
    }

    private fun FragmentDropdownPickerBinding.setupToolbar() {
        toolbar.title = title
        // The app bar is hidden when title is null or empty, so the close button is visible only
        // when there is a title.
        appBarLayout.setVisibleOrGone(!title.isNullOrEmpty())
        toolbar.setNavigationOnClickListener { dismiss() }
        // The icon is wrapped in an InsetDrawable with horizontalPadding on the left and right; if
        // the context or drawable is missing, or anything throws, the icon is set by resource id
        // with no inset.
        try {
            val drawable = toolbar.context?.let {
                it.getDrawableSafe(CheckBoxDrawables.navigationIcon)?.let { icon -> InsetDrawable(icon, horizontalPadding, 0, horizontalPadding, 0) }
            }
            if (drawable != null) {
                toolbar.navigationIcon = drawable
            } else {
                toolbar.setNavigationIcon(CheckBoxDrawables.navigationIcon)
            }
        } catch (e: Throwable) {
            toolbar.setNavigationIcon(CheckBoxDrawables.navigationIcon)
        }
    }

    private fun FragmentDropdownPickerBinding.setupViews() {
        setupToolbar()
        setupAdapter()
    }

    /*** Statics ***/

    companion object {
        /**
         * Computed once for all instances from dpToPx(16) and used as the left and right inset of
         * the navigation icon.
         */
        private val horizontalPadding = dpToPx(16)

        fun create(
            title: String? = null,
            fullScreen: Boolean = false,
            description: String? = null,
            items: List<DropdownItem>,
            multiSelect: Boolean,
        ): DropdownPickerFragment {
            return DropdownPickerFragment().apply {
                this@apply.title = title
                this@apply.fullScreen = fullScreen
                this@apply.description = description
                this@apply.items = items
                this@apply.multiSelect = multiSelect
            }
        }
    }
}
