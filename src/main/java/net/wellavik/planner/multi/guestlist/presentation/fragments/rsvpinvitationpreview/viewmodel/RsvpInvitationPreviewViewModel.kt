/*
 * Backs the invitation preview screen: it saves the invitation as a template when built, then
 * sends it to chosen guests on request. Both steps share one mutable SendInvitationInput, so a
 * successful save writes its cover URL back for a later send to use. Send results become a
 * ViewState published through viewState, and Loading guards against overlapping sends.
 * Subscriptions are collected in disposables and cleared along with the ViewModel.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateError.SaveInvitationFailure
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationError.SendInvitationFailure
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewError.SendInvitationErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewState.SentInvitationState

class RsvpInvitationPreviewViewModel(private val templateId: Int?, private val sendInvitationInput: SendInvitationInput, private val sendInvitationUC: SendInvitationUseCase, private val saveTemplateUC: SaveInvitationTemplateUseCase) : ViewModel(), RsvpInvitationPreviewActions, RxSubscriptionManager by RxSubscriptionManagerImpl() {
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * The save starts once per instance, as soon as it is built, and later sends do not run it
     * again.
     */
    init {
        saveTemplate()
    }

    override val eventId: Int?
        get() = sendInvitationInput.eventId

    /**
     * True only while a send is in flight, since only sendInvitation sets Loading and its result
     * replaces it.
     */
    private val isLoading: Boolean
        get() = viewState.value is ViewState.Loading

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    private fun saveTemplate() {
        val input = sendInvitationInput.toSaveTemplateInput()
        // Updates the existing template when an id is given, otherwise creates a new one.
        val request = templateId?.let {
            saveTemplateUC.updateTemplate(it, input, InvitationInfo.InvitationTemplate::class)
        } ?: saveTemplateUC.createTemplate(input, InvitationInfo.InvitationTemplate::class)
        // Thrown errors become a Failure so the stream still succeeds; the result is used only in
        // doOnSuccess.
        request
                .onErrorReturn { Failure(SaveInvitationFailure(it)) }
                .subscribeOn(ioScheduler)
                .doOnSuccess { result ->
                    acceptSaveResult(result)
                }
                .subscribe()
                .addTo(disposables)

    }

    private fun SendInvitationInput.toSaveTemplateInput() = SaveInvitationTemplateInput(
            title,
            message,
            coverUrl,
            userName,
            partnerName,
            eventId,
            date,
            location,
            vendorId
    )

    /**
     * On success the saved template's cover URL replaces the one in sendInvitationInput; on
     * failure the input keeps its original cover URL.
     */
    private fun acceptSaveResult(result: Result<InvitationInfo.InvitationTemplate, ErrorResponse>) {
        if (result is Success) {
            sendInvitationInput.coverUrl = result.value.invitation.coverUrl
        }
    }

    private fun showLoading() {
        viewStateLiveData.value = ViewState.Loading
    }

    /**
     * A call while Loading is ignored, so a double tap sends once; the Error or Content result
     * that follows allows another send.
     */
    override fun sendInvitation(guestIdList: List<Int>) {
        if (isLoading) {
            return
        } else {
            showLoading()
        }
        sendInvitationInput.guestIdList = guestIdList
        // Results switch to mainScheduler before reaching acceptViewState, because setting
        // LiveData.value needs the main thread.
        sendInvitationUC.sendInvitation(sendInvitationInput)
                .onErrorReturn { Failure(SendInvitationFailure(it)) }
                .subscribeOn(ioScheduler)
                .map { result ->
                    mapToViewState(result)
                }
                .observeOn(mainScheduler)
                .subscribe { viewState ->
                    acceptViewState(viewState)
                }
                .addTo(disposables)
    }

    /**
     * The Boolean inside Success is not inspected: any Success maps to
     * Content(SentInvitationState), and any Failure maps to Error.
     */
    private fun mapToViewState(result: Result<Boolean, ErrorResponse>) = when (result) {
        is Failure -> ViewState.Error(result.error.mapSendError())
        is Success -> ViewState.Content(SentInvitationState)
    }

    private fun acceptViewState(viewState: ViewState) {
        viewStateLiveData.value = viewState
    }

    /**
     * Thrown exceptions wrapped as SendInvitationFailure become a SendInvitationErrorResponse for
     * the screen; other error responses pass through unchanged.
     */
    private fun ErrorResponse.mapSendError(): ErrorResponse = when (this) {
        is SendInvitationFailure -> SendInvitationErrorResponse()
        else -> this
    }

    /**
     * Stops a pending save or send from calling back into this ViewModel after it is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
