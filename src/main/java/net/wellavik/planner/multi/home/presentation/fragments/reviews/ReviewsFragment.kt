/*
 * Lets the user type and send feedback, then reacts to the view model's state. onCreateView
 * inflates the binding, onViewCreated then binds the inputs and observes state, and onDestroyView
 * drops the binding. While loading, the input is disabled, the send button shows progress and back
 * is blocked on a parent container sheet. An error shows a toast, and a ReviewSent result is
 * tracked and then reported through the submit callback.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.showKeyboard
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.ReviewsFragmentBinding
import net.wellavik.planner.multi.home.presentation.fragments.reviews.model.ReviewResult
import net.wellavik.planner.multi.home.presentation.fragments.reviews.viewmodel.GiveFeedbackViewModel
import net.wellavik.planner.multi.home.presentation.fragments.reviews.viewmodel.GiveFeedbackViewModelImpl
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReviewsFragment : Fragment() {
    private val viewModel: GiveFeedbackViewModel by viewModel<GiveFeedbackViewModelImpl>()
    val analyticsUtils: TrackingApi by inject()

    private var binding: ReviewsFragmentBinding? = null
    private var submitCallback: (() -> Unit)? = null

    companion object {
        /**
         * The callback lives only in a field, so it is absent if the system recreates this
         * fragment.
         */
        fun create(callback: () -> Unit) = ReviewsFragment().apply { submitCallback = callback }
    }

    /**
     * Shows the default error string in the toast container, and does nothing once the binding is
     * cleared.
     */
    private fun showErrorToast(error: Any?) {
        binding?.run {
            GPToastManager.enqueue(
                toastContainer,
                GPToastType.AlertType,
                getString(R.string.onboarding_error_default)
            )
        }
    }

    private fun handleEvent(event: ReviewResult) {
        when (event) {
            is ReviewResult.ReviewSent -> {
                analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-send_feedback+native', 0, 1);")
                // Runs after the tracking call; when hosted by ReviewSheetFragment, this applies
                // the sheet's configure lambda.
                submitCallback?.invoke()
            }
        }
    }

    private fun bindInputs(binding: ReviewsFragmentBinding) {
        // Keeps send disabled while the message is empty; for example, deleting the last character
        // disables it again.
        binding.messageInput.onTextChanged = { binding.sendButton.componentEnabled = it.isNotEmpty() }
        binding.sendButton.setSafeOnClickListener { viewModel.sendMessage(binding.messageInput.text ?: "") }
    }

    private fun observeState() {
        val viewModel = viewModel

        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            val binding = binding ?: return@observe

            val isLoading = viewState is ViewState.Loading
            binding.run {
                messageInput.isEnabled = !isLoading
                sendButton.isLoading = isLoading
            }

            (parentFragment as? ContainerSheetFragment)?.setBackBlocked(isLoading)

            when (viewState) {
                is ViewState.Content -> (viewState.value as? ReviewResult)?.apply { handleEvent(this) }
                is ViewState.Error -> showErrorToast(viewState.error)
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        this.binding = ReviewsFragmentBinding.inflate(inflater, container, false)
        return this.binding?.root as View
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view is not held; other methods reach the binding only through
        // null checks.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Focus and keyboard are dropped on pause and restored in onResume, which also sets the
        // parent sheet's title.
        binding?.messageInput?.apply {
            clearFocus()
            context.hideKeyboard()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.messageInput?.inputView?.let { inputView ->
            context?.let { it.showKeyboard(inputView) }
        }
        (parentFragment as? ContainerSheetFragment)?.updateTitle(getString(R.string.give_feedback_title))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bindInputs(this)
        }
        observeState()
    }
}
