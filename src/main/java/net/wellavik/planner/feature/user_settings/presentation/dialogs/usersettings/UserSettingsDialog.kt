/*
 * A full-screen dialog collects two text inputs and passes them to the settings view model's
 * deleteAccount. newInstance stores the toolbar title and a completion callback in fields. The
 * confirm button is enabled only while both inputs are non-empty. The view model's view state then
 * drives the screen: loading hides the form behind a spinner, and any error replaces the form with
 * the connection error view, whose retry action shows the form again. An AccountDeleted value runs
 * the callback and closes the dialog.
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
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.toggleKeyboard
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.feature.user_settings.databinding.UserSettingsBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.SettingsViewModel
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.UserSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsModels
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenDialogFragment
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSettingsDialog : FullScreenDialogFragment() {
    companion object {
        /**
         * Both values live only in instance fields. title is later applied to the toolbar in
         * prepareToolbar.
         */
        fun newInstance(title: String, savedCallback: (() -> Unit)?): UserSettingsDialog {
            val dialog = UserSettingsDialog()
            dialog.savedCallback = savedCallback
            dialog.title = title
            return dialog
        }
    }

    private var binding: UserSettingsBinding? = null

    private val viewModel: SettingsViewModel by viewModel<UserSettingsViewModelImpl>()

    /**
     * Nothing in this class changes it, so isAppBarExpanded reports false.
     */
    private var allowBackPress = false
    private var savedCallback: (() -> Unit)? = null
    private var title: String? = null

    /**
     * lazy keeps its first result, so it must not be read before onCreateView has set binding.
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
        binding = UserSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * After this point, every binding?. call in the observer does nothing.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { it.bindViews() }
        observeViewState()
    }

    private fun UserSettingsBinding.prepareToolbar() {
        // The keyboard is hidden using firstInput's window token with no flags before dismissing,
        // so it does not linger over the screen underneath.
        configureToolbar(toolbar = toolbar, title = title, onNavigationClick = {
            (toolbar.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(firstInput.windowToken, 0)
            dismiss()
        })
    }

    private fun UserSettingsBinding.bindViews() {
        prepareToolbar()
        // "Try again" on the error view brings the form back
        errorView.setup(object : ConnectionErrorView2 { override fun onRetry() = scrollView.show() }, viewLifecycleOwner)
        // The button is enabled only while both fields are filled in
        secondInput.onTextChanged = {
            confirmButton.componentEnabled = !secondInput.text.isNullOrEmpty() && !firstInput.text.isNullOrEmpty()
        }
        // Both listeners evaluate the same expression, so the button always reflects both fields
        // whichever one changed. For example, first "a" and second "" leaves it disabled.
        firstInput.onTextChanged = {
            confirmButton.componentEnabled = !secondInput.text.isNullOrEmpty() && !firstInput.text.isNullOrEmpty()
        }
        // A null field text is sent as "". The outcome returns only through the view state.
        confirmButton.setSafeOnClickListener {
            viewModel.deleteAccount(firstInput.text ?: "", secondInput.text ?: "")
        }
    }

    private fun observeViewState() {
        viewModel.getViewState().observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    // Only AccountDeleted is acted on; any other content value is ignored.
                    when (viewState.value) {
                        is SettingsModels.AccountDeleted -> {
                            savedCallback?.invoke() // Information updated successfully
                            dismiss()
                        }
                    }
                }
                is ViewState.Loading -> {
                    binding?.apply {
                        // Loading shows the spinner in place of the form. Waiting, below, shows
                        // both.
                        clLoading.show()
                        scrollView.hide()
                    }
                }
                is ViewState.Waiting -> {
                    binding?.apply {
                        clLoading.show()
                        scrollView.show()
                    }
                }
                is ViewState.Error -> {
                    // Every error hides the form and the spinner. For NoInternet this gives
                    // formatStatus(false, …) and showError(true, …); for any other error it gives
                    // formatStatus(true, …) and showError(false, …).
                    val isNoInternet = viewState.error is ErrorResponse.NoInternet
                    val viewStatus = TrackingLogMessages().formatStatus(
                        !isNoInternet,
                        javaClass.simpleName,
                        ""
                    )
                    binding?.apply {
                        scrollView.hide()
                        clLoading.hide()
                        errorView.showError(isNoInternet, viewStatus)
                    }
                }
                else -> Unit
            }
        }
    }
}
