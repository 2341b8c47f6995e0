/*
 * A full-screen dialog lets the user type a new email address, checks it locally and asks the
 * settings view model to save it. Tapping the save menu item runs the check: a valid address goes
 * to the view model, and any other text shows an error on the field. The outcome comes back only
 * through the view model's view state, which switches between the field, the loading spinner and
 * the error view. When an EmailChanged value arrives, the callback given to newInstance receives
 * the field's current text, and then the dialog closes.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.feature.user_settings.R
import net.wellavik.planner.feature.user_settings.databinding.EmailSettingsBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.SettingsViewModel
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.UserSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.models.EmailSettingsModels
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsModels
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailDialog : FullScreenDialogFragment() {
    private var binding: EmailSettingsBinding? = null
    /**
     * Receives whatever the email field holds when EmailChanged arrives, not a value reported by
     * the view model.
     */
    private var onEmailSaved: ((email: String) -> Unit)? = null

    /**
     * Koin resolves UserSettingsViewModelImpl scoped to this fragment, but it is used only through
     * the SettingsViewModel interface.
     */
    private val viewModel: SettingsViewModel by viewModel<UserSettingsViewModelImpl>()

    companion object {
        fun newInstance(onEmailSaved: ((email: String) -> Unit)?): EmailDialog {
            val dialog = EmailDialog()
            dialog.onEmailSaved = onEmailSaved
            return dialog
        }
    }

    /**
     * Nothing in this class changes it, so isAppBarExpanded reports false.
     */
    private var allowBackPress = false

    /**
     * lazy caches its first result, including null, so it must first be read after onCreateView
     * has set binding.
     */
    private val appBar: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun isAppBarExpanded() = allowBackPress
    override val appBarLayout get() = appBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment attaches the returned root view
        // itself.
        binding = EmailSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { it.prepareUI() }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so the
        // binding updates stay tied to the current view.
        observeViewState()
    }

    /**
     * Handles only NoInternet and EditEmailError; any other error value leaves the screen as it
     * is.
     */
    private fun showError(error: Any?) {
        if (error is ErrorResponse.NoInternet) {
            val viewStatus = TrackingLogMessages().formatStatus(
                false,
                EmailDialog::class.java.simpleName,
                ""
            )
            // Hides both the field and the spinner, so the connection error view is the only thing
            // shown.
            binding?.apply {
                emailEditEmail.hide()
                clLoading.hide()
                errorView.showError(true, viewStatus)
            }
        } else if (error is EmailSettingsModels.EditEmailError) {
            when (error) {
                is EmailSettingsModels.EditEmailError -> {
                    binding?.apply {
                        emailEditEmail.show()
                        clLoading.hide()
                    }
                    // The message is formatted with the field's current text as its argument.
                    binding?.emailEditEmail?.error = getString(R.string.empty_email_error, binding?.emailEditEmail?.text)
                }
            }
        }
    }

    private fun EmailSettingsBinding.prepareUI() {
        // The navigation button closes the keyboard and dismisses without saving anything.
        configureToolbar(toolbar = toolbar, onNavigationClick = {
            toolbar.context?.hideKeyboard(emailEditEmail)
            dismiss()
        })
        toolbar.setSafeMenuItemClickListener {
            // Returns true only for the save item, to mark the click as handled; every other item
            // returns false.
            if (it?.itemId == R.id.menu_save) {
                toolbar.context?.hideKeyboard(emailEditEmail)
                // If text is null, nothing happens. Otherwise the checks run in order: a valid
                // address is sent, empty text gets the empty-email message, and anything else,
                // such as "abc", gets the invalid-address message.
                emailEditEmail.text?.let { email ->
                    if (email.isValidEmail()) {
                        // The result arrives later through the view state observed in
                        // observeViewState.
                        viewModel.editEmail(email)
                    } else if (email.isEmpty()) {
                        emailEditEmail.error = getString(R.string.empty_email)
                    } else {
                        emailEditEmail.error = getString(R.string.no_valid_email_error)
                    }
                }
                true
            } else {
                false
            }
        }
    }


    private fun observeViewState() {
        viewModel.getViewState().observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    // Only EmailChanged is handled; any other content value is ignored.
                    when (viewState.value) {
                        is SettingsModels.EmailChanged -> {
                            // Reads the text again at the moment of success and falls back to ""
                            // if the binding is gone.
                            onEmailSaved?.invoke(binding?.emailEditEmail?.text ?: "") // Information updated successfully
                            dismiss()
                        }
                    }
                }
                is ViewState.Loading -> {
                    binding?.apply {
                        // While loading, the field is hidden behind the spinner. The Waiting state
                        // below shows both.
                        emailEditEmail.hide()
                        clLoading.show()
                    }
                }
                is ViewState.Waiting -> {
                    binding?.apply {
                        emailEditEmail.show()
                        clLoading.show()
                    }
                }
                is ViewState.Error -> showError(viewState.error)
                else -> Unit
            }
        }
    }
}
