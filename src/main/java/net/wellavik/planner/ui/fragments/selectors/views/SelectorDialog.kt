/*
 * Shows a full-screen list of selectable items, taken from a fixed list or loaded through a
 * SelectorViewModel, with an optional header row for adding a new entry. The create factory stores
 * the settings and wires the adapter's callbacks. onViewCreated then sets up the toolbar and list,
 * and either submits the fixed items or asks the view model for a selection range and renders its
 * view states. Picking an item dismisses the dialog and calls the item listener. The header calls
 * addNewListener and opens a basic input form, whose EntityAdded event dismisses the dialog and
 * reaches stateListener.
 */
package net.wellavik.planner.ui.fragments.selectors.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import java.util.Locale
import net.wellavik.libraries.android.extensions.makeSnackbar
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.databinding.DialogSelectorBinding
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemType
import net.wellavik.planner.ui.fragments.selectors.adapter.SelectorItemsAdapter
import net.wellavik.planner.ui.fragments.selectors.model.FolderSelectorItem
import net.wellavik.planner.ui.fragments.selectors.model.SelectableItem
import net.wellavik.planner.ui.fragments.selectors.viewmodel.SelectorViewModel
import net.wellavik.planner.ui.views.basicinputform.BasicInputFormFragment
import net.wellavik.planner.ui.views.basicinputform.BasicInputViewModel
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import org.koin.android.ext.android.inject

open class SelectorDialog : FullScreenDialogFragment() {

    /**
     * Also read by isAppBarExpanded, so the app bar starts expanded only when this is true; the
     * default is false.
     */
    var dismissable = false
    override fun isAppBarExpanded() = dismissable

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every view access below
     * uses safe calls.
     */
    private var binding: DialogSelectorBinding? = null
    private var viewModel: SelectorViewModel? = null
    private var title: String? = null
    private var entityType: String? = null
    private var minCount: Int? = null
    private var maxCount: Int? = null
    /**
     * A non-null list makes onViewCreated show these items directly; null switches to the view
     * model path.
     */
    private var items: List<SelectableItem>? = null
    private var selectedItem: FolderSelectorItem? = null
    private var addNewListener: ((DialogFragment) -> Unit)? = null
    /**
     * Format string for the header row; it receives entityType in lower case.
     */
    private var addNewStringResId: Int = StringIds.selectorAddNewItem

    private var stateListener: ((EntityEvent.EntityAdded) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    /**
     * Resolved lazily by Koin, first touched inside create when its click listeners are set.
     */
    private val adapter: SelectorItemsAdapter by inject()
    /**
     * Follows binding, so the app bar is null before the view exists and after it is destroyed.
     */
    private val toolbarProvider get() = binding?.appBarLayout
    override val appBarLayout: AppBarLayout? get() = toolbarProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSelectorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // dismissListener runs on every dismissal path, including the navigation click, item
        // selection and a completed add-new form.
        super<FullScreenDialogFragment>.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<FullScreenDialogFragment>.onViewCreated(view, savedInstanceState)
        binding?.setupToolbar()
        observeViewState()
        // selectedItem is appended after the given items when it casts to SelectableItem; with
        // items [A, B] and selection C the list becomes [header?, A, B, C].
        items?.let { safeItems ->
            val shownItems = safeItems.toMutableList().apply {
                (selectedItem as? SelectableItem)?.let { add(it) }
            }
            adapter.submitItems(prependAddNewOption(shownItems))
        } ?: run {
            // Nothing is submitted here; content arrives later through the observer registered
            // just above.
            viewModel?.setSelectionRange(minCount, maxCount)
        }
    }

    private fun observeViewState() {
        // Each state passes through ifNotHandled before it touches the views; the loading and
        // error indicators are toggled for every state handled.
        viewModel?.getViewState()?.observe(this) { state ->
            state?.ifNotHandled { newState ->
                binding?.btvvLoading?.setVisible(newState is ViewState.Loading)
                binding?.btvvConnectionError?.setVisible(newState is ViewState.Error)
                when (newState) {
                    is ViewState.Content -> {
                        (newState.value as? List<SelectableItem>)?.toMutableList()?.apply {
                            (selectedItem as? SelectableItem)?.let { safeItem ->
                                add(safeItem)
                            }
                        }?.let {
                            // The Content value is cast without a type check; when it is not a
                            // list, nothing is submitted.
                            adapter.submitItems(prependAddNewOption(it))
                        }
                    }
                    is ViewState.Error -> {
                        // NoInternet errors pass false to formatStatus and every other error
                        // passes true; the result goes to the error view together with the flag.
                        val isNoNetError = newState.error is ErrorResponse.NoInternet
                        val messageId = TrackingLogMessages().formatStatus(
                            !isNoNetError,
                            this::class.java.simpleName,
                            ""
                        )
                        binding?.btvvConnectionError?.showError(isNoNetError, messageId)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Used by the input form's error listener to report a failed entry as a snackbar over this
     * dialog.
     */
    private fun showMessage(titleResId: Int) {
        binding?.root?.makeSnackbar(
            getString(titleResId),
            backgroundColor = ColorIds.snackbarBackground,
            textColor = ColorIds.snackbarText
        )?.show()
    }

    /**
     * Builds a new list and leaves the caller's list unchanged; the header goes to index 0 with id
     * -1. For entityType "Folder", "folder" is formatted into addNewStringResId.
     */
    private fun prependAddNewOption(list: List<SelectableItem>): MutableList<SelectableItem> {
        return list.toMutableList().apply {
            // Header row offering to add a new entry, only when someone handles it
            if (addNewListener != null || stateListener != null) {
                add(
                    0, FolderSelectorItem(
                        SelectorItemType.HEADER,
                        -1,
                        getString(addNewStringResId, entityType?.lowercase(Locale.getDefault()))
                    )
                )
            }
        }
    }

    /**
     * Invoked by the add-new click with the view model passed to create; with a null view model no
     * form is shown. Only EntityAdded events react: the selector is dismissed first, then
     * stateListener receives the event.
     */
    private var showBasicInputForm: ((BasicInputViewModel?) -> Unit)? = {
        it?.let {
            BasicInputFormFragment
                .create(
                    entity = null,
                    viewModel = it,
                    errorMessageProvider = TrackingNameProvider,
                    entityEventListener = { event ->
                        (event as? EntityEvent.EntityAdded)?.let { entityEvent ->
                            dismiss()
                            stateListener?.invoke(entityEvent)
                        }
                    },
                    errorListener = {
                        showMessage(StringIds.basicInputFormError)
                    },
                    titleText = getString(StringIds.selectorFormTitle, entityType),
                    hintText = getString(StringIds.selectorFormHint, entityType?.capitalize()),
                    showRemoveAction = false
                )
                .show(
                    childFragmentManager,
                    "BasicInputFormBottomSheetDialog"
                )
        }
    }

    /**
     * Adapts formatStatus to the form's (Boolean) -> String error message provider, using the
     * fixed tag of the form instead of this class name.
     */
    private object TrackingNameProvider : (Boolean) -> String {
        override fun invoke(isNoNet: Boolean): String =
            TrackingLogMessages().formatStatus(
                !isNoNet,
                "BasicInputFormBottomSheetDialog",
                ""
            )
    }

    /**
     * Called from onViewCreated; the navigation icon dismisses the dialog, and the error view
     * receives the possibly null viewModel along with this fragment.
     */
    private fun DialogSelectorBinding.setupToolbar() {
        configureToolbar(toolbar, title = title, onNavigationClick = { this@SelectorDialog.dismiss() })
        recyclerView.adapter = adapter
        btvvConnectionError.setup(
            viewModel,
            this@SelectorDialog
        )
    }

    companion object {
        /**
         * basicInputViewModel and itemSelectedListener are not stored in fields; they live only
         * inside the adapter callbacks set up here.
         */
        fun create(
            viewModel: SelectorViewModel? = null,
            basicInputViewModel: BasicInputViewModel? = null,
            title: String,
            entityType: String? = null,
            minCount: Int? = null,
            maxCount: Int? = null,
            items: List<SelectableItem>? = null,
            addNewStringResId: Int = StringIds.selectorAddNewItem,
            selectedItem: FolderSelectorItem? = null,
            addNewListener: ((DialogFragment) -> Unit)? = null,
            stateListener: ((EntityEvent.EntityAdded) -> Unit)? = null,
            itemSelectedListener: ((SelectableItem) -> Unit)? = null,
            dismissListener: (() -> Unit)? = null
        ): SelectorDialog {
            return SelectorDialog().apply {
                this.viewModel = viewModel
                this.title = title
                this.entityType = entityType
                this.minCount = minCount
                this.maxCount = maxCount
                this.items = items
                this.addNewStringResId = addNewStringResId
                this.selectedItem = selectedItem
                this.addNewListener = addNewListener
                this.stateListener = stateListener
                this.dismissListener = dismissListener
                // On a header click, addNewListener receives this dialog before the input form is
                // shown, so both can run for one click.
                adapter.setOnAddNewClickListener {
                    addNewListener?.invoke(this)
                    showBasicInputForm?.invoke(basicInputViewModel)
                }
                adapter.setOnItemSelectedListener {
                    // The dialog is dismissed before itemSelectedListener sees the item, so
                    // dismissListener runs ahead of the selection callback.
                    dismiss()
                    itemSelectedListener?.invoke(it)
                }
            }
        }
    }
}
