/*
 * Shows a full-screen dialog where the user types an email and saves it as a linked account
 * through the settings view model. create() stores a callback before the fragment is shown.
 * onViewCreated then wires the toolbar and starts observing view state. The save action validates
 * the input before calling addLinkedAccount, and the observer switches between the loading,
 * content and error views. A Success result runs the callback and closes the dialog. The binding
 * exists only between onCreateView and onDestroy, so every later access goes through a null-safe
 * call.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.toggleKeyboard
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.feature.user_settings.databinding.UserSettingsDialogBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.SettingsViewModel
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.UserSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsModels
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.android.viewmodel.ext.android.viewModel

class UserSettingsDialog2 : FullScreenDialogFragment() {

    private val viewModel: SettingsViewModel by viewModel<UserSettingsViewModelImpl>()
    private var binding: UserSettingsDialogBinding? = null
    private var onContentReady: (() -> Unit)? = null

    companion object {
        /**
         * The callback is held only in this field, not in the arguments Bundle.
         */
        fun create(onContentReady: () -> Unit): UserSettingsDialog2 =
            UserSettingsDialog2().also { it.onContentReady = onContentReady }
    }

    // Never set to true: this dialog always reports false
    private var dismissible = false
    /**
     * The lazy block runs once, on first access, so it keeps whatever binding held at that moment.
     */
    private val appBarLazy by lazy { binding?.appBar }
    override fun isAppBarExpanded(): Boolean = dismissible
    override val appBarLayout: AppBarLayout? get() = appBarLazy

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserSettingsDialogBinding.inflate(inflater, container, false)
        // The double-bang cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroy() {
        // Dropping the binding means any view-state update that arrives later touches no views,
        // because each use is null-safe.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is non-null here because onCreateView runs before onViewCreated.
        binding?.let { bindToolbar(it) }
        observeViewState()
    }

    private fun bindToolbar(binding: UserSettingsDialogBinding) {
        val toolbar = binding.toolbar
        // The keyboard is hidden before dismissing.
        setupToolbar(toolbar, onNavClick = { (toolbar.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.emailInput.windowToken, 0);dismissDialog() })

        // Returning true marks the save click as handled; any other item returns false so it can
        // be handled elsewhere.
        toolbar.setSafeMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_save -> {
                    // The keyboard is hidden before validation, so it is already gone when an
                    // inline error appears.
                    toolbar.context?.let { new -> new.hideKeyboard(binding.emailInput) }
                    // If the field's text is null, nothing happens and no error is shown.
                    binding.emailInput.text?.let { email ->
                        when {
                            // Validity is checked first, so the empty branch applies only to text
                            // that fails isValidEmail. For example, "" gets the empty message and
                            // "abc" gets the invalid message.
                            isValidEmail(email) -> viewModel.addLinkedAccount(email)
                            email.isEmpty() -> binding.emailInput.error = getString(R.string.email_empty_error)
                            else -> binding.emailInput.error = getString(R.string.email_invalid_error)
                        }
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun observeViewState() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.getViewState().observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Waiting -> {
                    // In Waiting, both the loader and the form stay visible.
                    binding?.clLoading?.show()
                    binding?.scrollView?.show()
                }
                is ViewState.Loading -> {
                    binding?.scrollView?.hide()
                    binding?.clLoading?.show()
                }
                is ViewState.Content -> {
                    binding?.scrollView?.show()
                    binding?.clLoading?.hide()
                    // Only a Success value acts here; other values just leave the form shown.
                    viewState.value?.let {
                        when (it) {
                            is SettingsModels.Success -> {
                                onContentReady?.invoke()
                                dismissDialog()
                            }
                        }
                    }
                }
                is ViewState.Error -> {
                    // The no-internet flag is passed negated to formatStatus and unnegated to
                    // showError.
                    val isNoInternetError = viewState.error is ErrorResponse.NoInternet
                    // Message passed to the error view for tracking purposes
                    val log = TrackingLogMessages().formatStatus(
                        !isNoInternetError,
                        this::class.java.simpleName,
                        null
                    )
                    // Both the form and the loader are hidden so that only the error view remains.
                    binding?.scrollView?.hide()
                    binding?.clLoading?.hide()
                    binding?.ceError?.show()
                    binding?.ceError?.showError(isNoInternetError, log)
                }
            }
        }
    }
}
