/*
 * Holds three independent LiveData values for the RSVP message screen, each fed by its own
 * request. load starts the form and email-confirmation requests together; send runs the send
 * request. The form's tracking info goes to TrackingApi before the form is passed on as content.
 * All requests are cleared with the view model.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.domain.guest.usecases.getemailconfirmation.EmailConfirmationUseCase
import net.wellavik.core.domain.guest.usecases.getrsvprequestform.GetRsvpRequestForm
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageUseCase
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request

/** The RSVP request's default message, as the backend proposes it. */
data class RsvpRequestForm(val message: String? = null, val trackingInfo: NativeDataTracking? = null)

/** The RSVP request was sent. */
object RsvpRequestSent

/**
 * The RSVP request message: the proposed text ([formState]), whether the couple's email is
 * confirmed ([emailState], needed to send), and the sending ([sendState]).
 */
class RsvpRequestMessageViewModel(
    private val getRequestFormUC: GetRsvpRequestForm,
    private val emailConfirmationUC: EmailConfirmationUseCase,
    private val sendMessageUC: SendInvitationMessageUseCase,
    private val userProvider: UserProvider,
    private val analyticsUtils: TrackingApi
) : ViewModel(), RxSubscriptionManager by RxSubscriptionManagerImpl() {

    val formState = MutableLiveData<ViewState>()
    val emailState = MutableLiveData<ViewState>()
    val sendState = MutableLiveData<ViewState>()

    /**
     * Starts two independent requests, so the form and email answers may arrive in either order.
     */
    fun load() {
        request(getRequestFormUC.execute(RsvpRequestForm::class), formState) { form ->
            form.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
            // The form is passed on unchanged, with or without tracking info.
            form
        }
        // The confirmation is kept per user.
        request(emailConfirmationUC(userProvider.getUser().userId), emailState) { it }
    }

    /**
     * Each call starts its own request. eventId defaults to null.
     */
    fun send(message: String, guestIdList: List<Int>, eventId: Int? = null) =
        request(sendMessageUC.execute(SendInvitationMessageInput(message, guestIdList, eventId)), sendState) { RsvpRequestSent }

    override fun onCleared() {
        // Drops pending requests when the view model ends.
        disposables.clear()
        super.onCleared()
    }
}
