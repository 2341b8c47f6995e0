/*
 * Shows the invitation built from a SendInvitationInput in a dialog, with the website link, and
 * sends it. create sets the plain fields before the dialog is shown; the view model is then built
 * lazily from templateId and input. Send first fetches the RSVP guests of the view model's event
 * on an io thread, then hands their ids to sendInvitation. The view model's Content state closes
 * the dialog and runs onSent. Requests are cleared and the binding dropped when the view goes
 * away.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetGuestListUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.databinding.FragmentRsvpInvitationPreviewBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.RsvpInvitationPreviewActions
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.RsvpInvitationPreviewViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The invitation as the guests will see it. Send goes to the guests of the invitation's event;
 * [onSent] runs once it is sent.
 */
class RsvpInvitationPreviewFragment : DialogFragment() {

    /**
     * These four fields are set only by create and live in fields, not in the arguments bundle.
     */
    private var templateId: Int? = null
    private var input = SendInvitationInput()
    private var website: WeddingWebsite? = null
    private var onSent: (() -> Unit)? = null
    private var binding: FragmentRsvpInvitationPreviewBinding? = null
    /**
     * Built on first access with templateId and input as parameters, so create must have set them
     * before onViewCreated reads viewModel.
     */
    private val viewModel: RsvpInvitationPreviewActions by viewModel<RsvpInvitationPreviewViewModel> { parametersOf(templateId, input) }
    private val getGuestListUC: GetGuestListUseCase by inject()
    private val subscriptions = CompositeDisposable()

    /**
     * The binding is kept in a field so the observers and the send path can reach the views;
     * onDestroyView sets it back to null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRsvpInvitationPreviewBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            coverImage.loadImage(input.coverUrl)
            titleView.text = input.title
            // Empty names are dropped before joining. Example: "Ana" and "Ben" give "Ana & Ben";
            // "Ana" and "" give just "Ana".
            namesView.text = listOf(input.userName, input.partnerName).filter { it.isNotEmpty() }.joinToString(" & ")
            messageView.text = input.message
            // A null website leaves the link text null.
            websiteView.text = website?.url
            sendButton.setClickAction { sendToEventGuests() }
        }
        // The spinner shows only for Loading; any other state hides it.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            binding?.loadingView?.setVisible(state is ViewState.Loading)
            when (state) {
                is ViewState.Content -> {
                    // The dialog closes before onSent runs.
                    dismiss()
                    onSent?.invoke()
                }
                is ViewState.Error -> binding?.connectionErrorView?.showError(state.error is ErrorResponse.NoInternet, "RsvpInvitationPreviewFragment")
                else -> Unit
            }
        }
    }

    private fun sendToEventGuests() {
        // Without an event id the tap does nothing and shows no message.
        val eventId = viewModel.eventId ?: return
        binding?.loadingView?.setVisible(true)
        // Loads the event's guests as RSVPGuest off the main thread and delivers the result on the
        // main thread, where the views can be touched.
        getGuestListUC.executeForId(eventId, RSVPGuest::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                binding?.loadingView?.setVisible(false)
                // Only the guest ids go to the view model. A non-Success result shows the
                // connection error with false, just like a thrown error.
                if (result is Success) viewModel.sendInvitation(result.value.map { it.id })
                else binding?.connectionErrorView?.showError(false, "RsvpInvitationPreviewFragment")
            }, {
                binding?.loadingView?.setVisible(false)
                binding?.connectionErrorView?.showError(false, "RsvpInvitationPreviewFragment")
            })
            .addTo(subscriptions)
    }

    override fun onDestroyView() {
        // clear() drops pending guest requests, so a late result can't reach the binding that is
        // set to null on the next line.
        subscriptions.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets the fields directly on the new instance, so they must be set here before the dialog
         * is shown.
         */
        fun create(templateId: Int?, input: SendInvitationInput, website: WeddingWebsite?, onSent: (() -> Unit)?) =
            RsvpInvitationPreviewFragment().apply {
                this.templateId = templateId
                this.input = input
                this.website = website
                this.onSent = onSent
            }
    }
}
