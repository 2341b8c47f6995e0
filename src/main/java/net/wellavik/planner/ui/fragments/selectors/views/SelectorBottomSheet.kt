/*
 * Shows a list of SelectableItem values in a Material bottom sheet, topped either by a header view
 * the caller supplies or by a text title. create fills the public fields and wires the injected
 * SelectorItemsAdapter, so a selection dismisses the sheet and then reaches the caller. When the
 * view is created, prepareUI attaches the adapter and sets up the header, and any given items are
 * then submitted. Dismissal can come from a selection, from dragging the sheet to hidden when no
 * custom header is used, or from the whenLaidOut callbacks, and onDismiss forwards each one to
 * onDismissListener.
 */
package net.wellavik.planner.ui.fragments.selectors.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.whenLaidOut
import net.wellavik.planner.ui.DialogResources
import net.wellavik.planner.ui.databinding.SelectorBottomSheetBinding
import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemsAdapter
import net.wellavik.planner.ui.fragments.selectors.model.SelectableItem
import org.koin.android.ext.android.inject

open class SelectorBottomSheet : BottomSheetDialogFragment() {
    var title: String? = null
    /**
     * When this is non-null, the view goes into the header container and the text title is hidden;
     * addView requires that the view has no parent yet.
     */
    var header: View? = null

    var onDismissListener: (() -> Unit)? = null
    var items: List<SelectableItem>? = null
    private var binding: SelectorBottomSheetBinding? = null
    /**
     * Resolved lazily through Koin, so its first access, inside create, is what fetches it.
     */
    val adapter by inject<SelectorItemsAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, DialogResources.STYLE_BOTTOM_SHEET)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SelectorBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs the listener after the framework has handled the dismissal, whatever caused the
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            prepareUI(this)
        }

        // Items are submitted after prepareUI has attached the adapter, and a null list submits
        // nothing.
        items?.let {
            adapter.submitItems(it)
        }
    }

    fun setLimit(limit: Int?) {
        // The limit is not applied by this sheet
    }

    private fun prepareUI(binding: SelectorBottomSheetBinding) {
        // Posting defers applyLayoutSettings until the root's message queue runs it, which is
        // after onViewCreated returns.
        binding.root.post {
            applyLayoutSettings(binding)
        }
        setupHeader(binding)
        binding.recyclerView.adapter = adapter
    }

    private fun applyLayoutSettings(binding: SelectorBottomSheetBinding) {
        whenLaidOut(
            binding.root, 4, -1,
            viewDestroyed = { this.dismiss() },
            viewDetached = { this.dismiss() }
        )
    }

    private fun setupHeader(binding: SelectorBottomSheetBinding) {
        // Exactly one of the header container and the top title is visible, chosen by whether a
        // header view was given.
        val showContainer = header != null
        binding.header.setVisible(showContainer)
        binding.topTitle.setVisible(!showContainer)
        if (showContainer) {
            binding.header.addView(header)
        } else {
            binding.topTitle.text = title

            // The behaviour is looked up on the root's parent, whose layout params must carry a
            // BottomSheetBehavior or BottomSheetBehavior.from throws. The slide and state
            // callbacks are registered only on this title branch, so a custom header gets neither.
            val rootView = binding.root.parent as View
            val behavior = BottomSheetBehavior.from(rootView)
            behavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // slideOffset reaches 1 only when the sheet is fully expanded, so the
                        // divider shows only there; an offset of 0.99, for example, leaves it
                        // invisible.
                        binding.topDivider.setVisibleOrInvisible(slideOffset == 1f)
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        val arrow = binding.topDivider
                        // Intermediate states such as dragging or settling leave the divider as it
                        // is.
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                arrow.show()
                            }
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                arrow.makeInvisible()
                            }
                            // Dragging the sheet to hidden dismisses the fragment, and onDismiss
                            // then runs onDismissListener.
                            BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                            else -> {
                            }
                        }
                    }
                }
            )
        }
    }

    companion object SelectorBottomSheetFactory {
        fun create(
            header: View? = null,
            title: String,
            limit: Int? = null,
            items: List<SelectableItem>? = null,
            onItemSelected: ((SelectableItem) -> Unit)? = null,
            onDismissListener: (() -> Unit)? = null
        ): SelectorBottomSheet {
            // All setup goes into fields before the fragment is shown, so onViewCreated reads
            // header, title and items as they stand at that point.
            return SelectorBottomSheet().apply {
                this.header = header
                this.title = title
                this.setLimit(limit)
                this.items = items
                this.onDismissListener = onDismissListener
                // dismiss() runs before the selected item is handed to the caller.
                this.adapter.setOnItemSelectedListener {
                    this.dismiss()
                    onItemSelected?.invoke(it)
                }
            }
        }
    }

}
