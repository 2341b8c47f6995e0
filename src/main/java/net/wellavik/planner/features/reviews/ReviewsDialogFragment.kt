/*
 * Hosts the review layer in one FrameLayout whose single child is swapped between the rating view
 * and the feedback view, while the view model decides each next step. Taps become view-model
 * calls, and the fragment reacts to the ReviewStep content posted back: it opens the store or
 * in-app review, shows the feedback form, or dismisses itself. Options and the data sent with
 * feedback travel in the arguments Bundle built by newInstance, so they survive recreation.
 */
package net.wellavik.planner.features.reviews

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.android.extensions.openStoreListing
import net.wellavik.libraries.android.extensions.requestAppReview
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.reviews.model.ReviewStep
import net.wellavik.planner.features.reviews.viewmodel.ReviewContract
import net.wellavik.planner.features.reviews.viewmodel.ReviewViewModel
import net.wellavik.planner.features.reviews.views.ReviewsStep1View
import net.wellavik.planner.features.reviews.views.ReviewsStep2View
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The review layer. Step 1 asks for a rating: a good one goes to the store's review, a bad one to
 * the feedback form (step 2) when feedback is enabled. The feedback is sent with the user's and the
 * device's data given to newInstance.
 */
class ReviewsDialogFragment : DialogFragment() {

    /**
     * Koin scopes it to the fragment's ViewModel store, so it outlives the fragment's views across
     * recreation.
     */
    private val viewModel: ReviewContract by viewModel<ReviewViewModel>()
    /**
     * The holder of the current step; set in onCreateView and never cleared.
     */
    private var container: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { this.container = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle; any error, whatever its kind, shows the same toast
        // and leaves the form open, and Loading is ignored.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content -> onStep(state.value as? ReviewStep)
                is ViewState.Error -> Toast.makeText(view.context, R.string.rating_feedback_error, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }
        // Only on first creation, so recreation doesn't record the layer as shown a second time.
        if (savedInstanceState == null) viewModel.onScreenShown()
        // The rating view is shown on every onViewCreated, so after recreation the layer starts
        // again at step 1 even if the form was open.
        showStep(ReviewsStep1View(view.context).apply {
            // A tap on either rating submits at once; there is no separate confirm step.
            onPositiveRating = { rate(ReviewViewModel.POSITIVE) }
            onNegativeRating = { rate(ReviewViewModel.NEGATIVE) }
            // Closing from the rating view records the dismissal first; dismiss then also triggers
            // onLayerClosed.
            onClose = {
                viewModel.onReviewDismissed()
                dismiss()
            }
        })
    }

    /**
     * The option must be set before submitting, since onSubmitClicked posts nothing without one.
     */
    private fun rate(option: String) {
        viewModel.selectOption(option)
        viewModel.onSubmitClicked()
    }

    private fun onStep(step: ReviewStep?) {
        when (step) {
            ReviewStep.StoreReview -> {
                viewModel.onReviewDone()
                // Missing arguments read as false, which opens the store listing instead of the
                // in-app review.
                if (arguments?.getBoolean(USE_REVIEWS_API) == true) activity?.requestAppReview() else activity?.openStoreListing()
                dismiss()
            }
            // With feedback off, a bad rating still marks the review done and closes without
            // showing the form.
            ReviewStep.Feedback -> if (arguments?.getBoolean(ENABLE_FEEDBACK) == true) showFeedback() else {
                viewModel.onReviewDone()
                dismiss()
            }
            // Only dismisses; onDismiss then records the close.
            ReviewStep.FeedbackSent, ReviewStep.Closed -> dismiss()
            null -> Unit
        }
    }

    private fun showFeedback() {
        // Throws if there are no arguments; newInstance always sets them.
        val args = requireArguments()
        showStep(ReviewsStep2View(requireContext()).apply {
            // Missing strings are sent as empty text.
            onSendClicked = { comment ->
                viewModel.sendReview(
                    SendReviewInput(
                        comment, args.getString(USER_ID).orEmpty(), args.getString(VERSION).orEmpty(),
                        args.getString(OS_VERSION).orEmpty(), args.getString(DEVICE).orEmpty(), args.getString(DEVICE_TOKEN).orEmpty()
                    )
                )
            }
            // The view model posts Closed, and onStep then dismisses the layer.
            onRateLater = { viewModel.onRemindLaterClicked() }
        }.also { it.showKeyboard() })
    }

    private fun showStep(step: View) {
        // Removing first keeps exactly one step in the container.
        container?.removeAllViews()
        container?.addView(step)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, whichever path led to it, so the layer is always kept from
        // showing again in this session.
        viewModel.onLayerClosed()
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and the reads in onStep and showFeedback; both sides
         * must use the same ones.
         */
        private const val USER_ID = "userId"
        private const val VERSION = "versionCode"
        private const val OS_VERSION = "osVersion"
        private const val DEVICE = "device"
        private const val DEVICE_TOKEN = "deviceToken"
        private const val ENABLE_FEEDBACK = "shouldEnableFeedback"
        private const val USE_REVIEWS_API = "shouldUseReviewsApi"

        /**
         * Every value goes into the arguments Bundle; a null string is stored as null and later
         * read as empty text.
         */
        fun newInstance(
            userId: String?,
            versionCode: String?,
            osVersion: String?,
            device: String?,
            deviceToken: String?,
            shouldEnableFeedback: Boolean,
            shouldUseReviewsApi: Boolean,
        ) = ReviewsDialogFragment().apply {
            arguments = Bundle().apply {
                putString(USER_ID, userId)
                putString(VERSION, versionCode)
                putString(OS_VERSION, osVersion)
                putString(DEVICE, device)
                putString(DEVICE_TOKEN, deviceToken)
                putBoolean(ENABLE_FEEDBACK, shouldEnableFeedback)
                putBoolean(USE_REVIEWS_API, shouldUseReviewsApi)
            }
        }
    }
}
