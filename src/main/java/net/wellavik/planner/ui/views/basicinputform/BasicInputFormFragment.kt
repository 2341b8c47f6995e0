/*
 * A full-screen dialog that edits one name and then adds it, updates an existing entity, or
 * removes that entity, all through a view model passed to create. create stores the entity, view
 * model, callbacks, texts and string resources in fields before the fragment is shown.
 * onCreateView inflates the binding, onViewCreated wires the toolbar, the remove row and the error
 * view and starts observing view-state events, and onResume rebinds the input field. Save and
 * remove go to the view model, and the events it sends back decide whether the dialog closes and
 * notifies a listener or shows an error in place. The binding exists only while the view does, so
 * each access to it is null-safe.
 */
package net.wellavik.planner.ui.views.basicinputform

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.android.extensions.toggleKeyboard
import net.wellavik.libraries.android.extensions.updateMenuItemState
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.BasicInputFormBinding
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenToolbarHost

class BasicInputFormFragment : FullScreenDialogFragment() {
    
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: BasicInputFormBinding? = null
    /**
     * When set, save updates this entity by id and the remove action targets it; when null, save
     * adds a new name.
     */
    private var entity: InputEntity? = null
    private var viewModel: BasicInputViewModel? = null
    /**
     * Receives true only for ErrorResponse.NoInternet; its result is the text shown in the
     * connection error view.
     */
    private var errorMessageProvider: ((Boolean) -> String)? = null
    private var entityEventListener: ((EntityEvent) -> Unit)? = null
    private var errorListener: (() -> Unit)? = null
    private var titleText: String? = null
    private var hintText: String? = null
    /**
     * Zero only until create assigns it; create defaults to sentence-capitalised text.
     */
    private var inputType: Int = 0
    private var showRemoveAction: Boolean = false
    /**
     * Texts for the remove row; a missing resource leaves that text empty.
     */
    @StringRes private var removeTitleRes: Int? = null
    @StringRes private var removeDescriptionRes: Int? = null
    /**
     * Texts for the remove confirmation; each falls back to R.string.remove when unset.
     */
    @StringRes private var dialogTitleRes: Int? = null
    @StringRes private var dialogMessageRes: Int? = null
    @StringRes private var dialogButtonRes: Int? = null

    // Read from the current binding on each access
    private val lazyAppBarLayout: AppBarLayout? get() = binding?.appBarLayout
    
    /**
     * The app bar is always reported as collapsed.
     */
    override fun isAppBarExpanded(): Boolean = false
    
    override val appBarLayout: AppBarLayout? get() = lazyAppBarLayout
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BasicInputFormBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        // The view model is cleared when the fragment itself is destroyed, not each time its view
        // is torn down.
        viewModel?.onCleared()
        super.onDestroy()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no views are held once the view is gone.
        binding = null
    }
    
    /**
     * Hide the keyboard from the input before pausing. This is skipped when the fragment has no
     * context.
     */
    override fun onPause() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding?.inputField?.windowToken, 0)
        super.onPause()
    }
    
    /**
     * Runs on every resume. The label, input type and listener are reapplied, the typed text is
     * kept, and the keyboard may be shown again.
     */
    override fun onResume() {
        super.onResume()
        binding?.let { bindInput(it) }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        observeViewModel()
    }
    
    private fun setupViews(binding: BasicInputFormBinding) {
        setupToolbar(binding)
        bindRemoveAction(binding)
        // The starting text is set only here, so onResume's rebinding keeps whatever the user has
        // typed; with no entity the field receives null.
        binding.inputField.text = entity?.name
        binding.connectionErrorView.setup(viewModel, this)
    }
    
    private fun setupToolbar(binding: BasicInputFormBinding) {
        val toolbar = binding.toolbar
        configureToolbar(
            toolbar = toolbar,
            title = titleText,
            onNavigationClick = { dismiss() }
        )
        
        toolbar.setSafeMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.action_save -> {
                    // The keyboard is toggled before the request is sent.
                    toolbar.context?.toggleKeyboard()
                    val currentEntity = entity
                    // Update needs both an entity and a view model; otherwise saveInputText is
                    // tried. For example, entity id 7 and text "Gym" give updateEntity(7, "Gym"),
                    // while no entity gives saveInputText("Gym"). A null text is sent as "".
                    if (currentEntity != null && viewModel != null) {
                        viewModel?.updateEntity(currentEntity.id, binding.inputField.text ?: "")
                    } else {
                        viewModel?.saveInputText(binding.inputField.text ?: "")
                    }
                    // Only the save item is consumed; other menu ids return false.
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Enables save only when the view model accepts the text; with no view model, the == true
     * check leaves it disabled. With the default isValidInput, "ab" disables save and "abc"
     * enables it.
     */
    private val textChangedListener: (String) -> Unit = { textInput: String ->
        binding?.toolbar?.let {
            val isValid = viewModel?.isValidInput(textInput) == true
            it.updateMenuItemState(
                menuItemId = R.id.action_save,
                enabled = isValid,
                enabledColorRes = R.color.action_enabled,
                disabledColorRes = R.color.action_disabled
            )
        }
    }
    
    private fun observeViewModel() {
        // ifNotHandled processes each event once; the loading view is visible only while the state
        // is Loading and is hidden for every other state.
        viewModel?.getViewStateLiveData()?.observe(this) { viewStateEvent ->
            viewStateEvent?.ifNotHandled { viewState ->
                binding?.loadingView?.let { it.setVisible(viewState is ViewState.Loading) }
                
                // Content is acted on only when its value is an EntityEvent; other contents and
                // other states are ignored.
                when (viewState) {
                    is ViewState.Content -> {
                        (viewState.value as? EntityEvent)?.let { handleEntityEvent(it) }
                    }
                    is ViewState.Error -> {
                        handleError(viewState.error)
                    }
                    else -> {}
                }
            }
        }
    }
    
    private fun bindInput(binding: BasicInputFormBinding) {
        binding.inputField.apply {
            // The hint serves as both the top label and the placeholder.
            topLabel = hintText
            placeHolder = hintText
            onTextChanged = textChangedListener
            // The qualified this is needed because, inside apply, inputType would refer to the
            // field's own property.
            this.inputType = this@BasicInputFormFragment.inputType
            
            // The keyboard is shown automatically only when accessibility services are off.
            context?.let { ctx ->
                if (!ctx.isAccessibilityEnabled()) {
                    ctx.showKeyboard(this.inputView)
                }
            }
        }
    }
    
    private fun bindRemoveAction(binding: BasicInputFormBinding) {
        binding.tvRemoveTitle.text = removeTitleRes?.let { getString(it) } ?: ""
        binding.tvRemoveDescription.text = removeDescriptionRes?.let { getString(it) } ?: ""
        // The row is hidden unless showRemoveAction is set, though its click listener is attached
        // either way.
        binding.llRemoveAction.setVisible(showRemoveAction)
        
        binding.llRemoveAction.setOnClickListener { view ->
            onRemoveClicked(view)
        }
    }
    
    private fun onRemoveClicked(view: View) {
        context?.let { ctx ->
            ctx.toggleKeyboard()
            
            // With no resources given, the title, the message and the confirm button all read
            // R.string.remove.
            val title = dialogTitleRes ?: R.string.remove
            val message = dialogMessageRes ?: R.string.remove
            val cancelButton = ResourceDialogButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                onDismissClicked(dialog, which)
            })
            val confirmButton = ResourceDialogButton(dialogButtonRes ?: R.string.remove, DialogInterface.OnClickListener { dialog, which ->
                onRemoveConfirmed(dialog, which)
            })
            
            // Cancel goes in the positive button slot and removal in the negative slot.
            ctx.createAlertDialogFromResources(
                title = title,
                message = message,
                positive = cancelButton,
                negative = confirmButton
            ).create().show()
        }
    }
    
    private fun onRemoveConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // With no entity, confirming only closes the dialog.
        entity?.let { entityToRemove ->
            viewModel?.removeEntity(entityToRemove.id)
        }
    }
    
    private fun onDismissClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
    
    private fun handleEntityEvent(event: EntityEvent) {
        // Any entity event first hides the connection error view.
        binding?.connectionErrorView?.hide()
        
        when (event) {
            is EntityEvent.Loading -> {
                // Loading shows the loading view and leaves the dialog open.
                binding?.loadingView?.let { it.show() }
            }
            is EntityEvent.EntityAdded, is EntityEvent.EntityUpdated, is EntityEvent.EntityRemoved -> {
                // dismiss() is called before the listener is told of the added, updated or removed
                // entity.
                dismiss()
                entityEventListener?.invoke(event)
            }
        }
    }
    
    private fun handleError(error: Any?) {
        when (error) {
            is FormError.GenericError, is FormError.ServerError, is FormError.NetworkError -> {
                dismiss()
                errorListener?.invoke()
            }
            else -> {
                // Anything else is shown in place: ErrorResponse.NoInternet calls the provider
                // with true, while any other error, including null, calls it with false. A null
                // provider or result shows an empty message.
                val isNoInternet = error is ErrorResponse.NoInternet
                val message = errorMessageProvider?.invoke(isNoInternet)
                binding?.connectionErrorView?.showError(isNoInternet, message ?: "")
            }
        }
    }

    companion object {
        /**
         * The settings are stored only as fields on the new instance; inputType defaults to
         * capitalised-sentence text.
         */
        fun create(
            entity: InputEntity?,
            viewModel: BasicInputViewModel?,
            errorMessageProvider: ((Boolean) -> String)?,
            entityEventListener: ((EntityEvent) -> Unit)?,
            errorListener: (() -> Unit)?,
            titleText: String,
            hintText: String,
            inputType: Int = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT,
            showRemoveAction: Boolean,
            @StringRes removeTitleRes: Int? = null,
            @StringRes removeDescriptionRes: Int? = null,
            @StringRes dialogTitleRes: Int? = null,
            @StringRes dialogMessageRes: Int? = null,
            @StringRes dialogButtonRes: Int? = null
        ): BasicInputFormFragment = BasicInputFormFragment().apply {
            this.entity = entity
            this.viewModel = viewModel
            this.errorMessageProvider = errorMessageProvider
            this.entityEventListener = entityEventListener
            this.errorListener = errorListener
            this.titleText = titleText
            this.hintText = hintText
            this.inputType = inputType
            this.showRemoveAction = showRemoveAction
            this.removeTitleRes = removeTitleRes
            this.removeDescriptionRes = removeDescriptionRes
            this.dialogTitleRes = dialogTitleRes
            this.dialogMessageRes = dialogMessageRes
            this.dialogButtonRes = dialogButtonRes
        }
    }
}
