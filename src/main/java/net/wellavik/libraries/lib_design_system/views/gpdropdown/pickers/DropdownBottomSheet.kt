/*
 * Shows a titled bottom sheet with a single-choice list of DropdownItem rows. The companion create
 * sets the title, selected id, items and alignment before the sheet is shown. onCreateView
 * inflates and keeps the binding. onViewCreated then binds the title, the sheet's expand and
 * collapse behaviour and the list. onDestroyView drops the binding. Picking a row dismisses the
 * sheet first and then passes the item to onItemSelected.
 */
package net.wellavik.libraries.lib_design_system.views.gpdropdown.pickers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.lib_design_system.R
import net.wellavik.libraries.lib_design_system.databinding.DropdownSheetBinding
import net.wellavik.libraries.lib_design_system.extension.dpToPx
import net.wellavik.libraries.lib_design_system.extension.makeInvisible
import net.wellavik.libraries.lib_design_system.extension.prepareBottomSheet
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrInvisible
import net.wellavik.libraries.lib_design_system.extension.show
import net.wellavik.libraries.lib_design_system.views.gpdropdown.adapters.DropdownAdapter
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem

class DropdownBottomSheet : BottomSheetDialogFragment() {
    private val defaultHeight by lazy { dpToPx(60) }
    /**
     * Holds a value only from onCreateView until onDestroyView. Outside that window it is null.
     */
    var binding: DropdownSheetBinding? = null
    private var selectedId: String? = null
    private var items: List<DropdownItem>? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var centered: Boolean = false
    /**
     * Set by the caller after create. If it is left null, picking a row only dismisses the sheet.
     */
    var onItemSelected: ((item: DropdownItem) -> Unit)? = null

    /**
     * Builds the dialog with the library's dropdown style instead of the default theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.LibraryDesignsystem_BSD_Style_Dropdown)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = DropdownSheetBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    /**
     * The binding is cleared after the view is destroyed, so this fragment no longer holds the old
     * view tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has just set the binding, so this block runs for every normal view
        // creation.
        binding?.let {
            bindContent(it)
        }

    }

    /**
     * Binds the title first, then the sheet behaviour, and the list adapter last.
     */
    private fun bindContent(binding: DropdownSheetBinding) {
        binding.prepareTitle()
        // On expand the top divider shows, on collapse it becomes invisible, and a hidden sheet
        // dismisses the fragment.
        prepareBottomSheet(
            binding.root,
            state = 4,
            peekHeight = -1,
            onExpanded = {
                binding.topDivider.show()
            }, onCollapsed = {
                binding.topDivider.makeInvisible()
            }, onHidden = { dismiss() }) {
            // The trailing callback receives a Float. The divider is visible only when that value
            // is exactly 1f.
            binding.topDivider.setVisibleOrInvisible(it == 1f)
        }
        binding.setupAdapter()
    }

    private fun DropdownSheetBinding.prepareTitle() {
        // A null title hides the title view entirely. Its text is still assigned.
        title.setVisibleOrGone(this@DropdownBottomSheet.title != null)
        title.text = this@DropdownBottomSheet.title
    }

    private fun DropdownSheetBinding.setupAdapter() {
        // orEmpty yields zero rows when items was never set, for example when the sheet is built
        // without create.
        recyclerView.adapter =
            DropdownAdapter(selectedId, items.orEmpty(), centered) { _item ->
                dismiss()
                onItemSelected?.invoke(_item)
            }
    }

    companion object {
        /**
         * Example: create(items = list, selectedId = "a", centered = true) marks the row whose id
         * is "a" and centres every row's text.
         */
        fun create(
            title: String? = null,
            selectedId: String? = null,
            items: List<DropdownItem>,
            subtitle: String? = null,
            centered: Boolean,
        ): DropdownBottomSheet = DropdownBottomSheet().apply {
            this.title = title
            this.selectedId = selectedId
            this.items = items
            this.subtitle = subtitle
            this.centered = centered
        }
    }
}
