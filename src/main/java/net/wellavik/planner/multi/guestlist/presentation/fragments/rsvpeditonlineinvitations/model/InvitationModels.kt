/*
 * Holds the data of the online-invitation editor and what it reports back. An InvitationInfo
 * carries the loaded invitation with its events, saved templates and vendor category, and reaches
 * the screen inside InvitationLoaded. Each FormValue carries one changed field, so the form is
 * updated a field at a time. The validation errors and request failures all extend ErrorResponse,
 * so they travel as ordinary errors. Each InvitationViewState case carries only what the screen
 * needs for that step.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import java.io.File
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

/** The online-invitation editor's data: the current invitation, the events, the saved templates. */
data class InvitationInfo(
    val invitation: Invitation? = null,
    val eventList: List<Event> = emptyList(),
    val templateList: List<InvitationTemplate> = emptyList(),
    val vendorCategory: VendorCategory = VendorCategory()
) {
    /**
     * Every field has a default, so Invitation() is a blank invitation: empty title and message,
     * no cover URL and no event id.
     */
    data class Invitation(
        val title: String = "",
        val message: String = "",
        val coverUrl: String? = null,
        val eventId: Int? = null,
        val weddingInfo: WeddingInfo = WeddingInfo()
    )

    data class Event(val id: Int, val title: String)

    /**
     * A template keeps a whole Invitation rather than separate fields, so one template holds every
     * field of an invitation.
     */
    data class InvitationTemplate(val id: Int, val name: String, val invitation: Invitation)

    /**
     * Both fields default to null, so a VendorCategory() stands for "no category".
     */
    data class VendorCategory(val id: Int? = null, val title: String? = null)
}

/** One field of the invitation form, as the user changes it. */
sealed class FormValue {
    class TitleValue(val value: String) : FormValue()
    class UserNameValue(val value: String) : FormValue()
    class PartnerNameValue(val value: String) : FormValue()
    class MessageValue(val value: String) : FormValue()
    /**
     * The date is nullable, so a form can hold no date at all.
     */
    class DateValue(val value: Long?) : FormValue()
    class IncludeWeddingWebsiteValue(val value: Boolean) : FormValue()
    class IncludeRsvpValue(val value: Boolean) : FormValue()
    /**
     * Pairs the location text with a vendor id, which may be null.
     */
    class LocationAndVendorValue(val value: String, val vendorId: Int?) : FormValue()
}

/** Why an invitation can't be previewed or saved, or which request failed. */
sealed class InvitationValidationError(cause: Throwable? = null) : ErrorResponse(cause) {
    /**
     * The Missing and MessageTooShort cases carry no cause, since they come from checking the form
     * rather than from a failed call.
     */
    class MissingTitle : InvitationValidationError()
    class MissingUserName : InvitationValidationError()
    class MissingPartnerName : InvitationValidationError()
    class MissingEvent : InvitationValidationError()
    class MissingDate : InvitationValidationError()
    class MissingLocation : InvitationValidationError()
    class MessageTooShort : InvitationValidationError()
    class MissingCover : InvitationValidationError()
    /**
     * Only the three Failure cases pass a Throwable on to ErrorResponse, keeping the cause of the
     * failed request.
     */
    class InvitationInfoFailure(cause: Throwable? = null) : InvitationValidationError(cause)
    class UploadCoverFailure(cause: Throwable? = null) : InvitationValidationError(cause)
    class SaveTemplateFailure(cause: Throwable? = null) : InvitationValidationError(cause)
}

/** What the editor shows after each step. */
sealed class InvitationViewState {
    class InvitationLoaded(val invitationInfo: InvitationInfo) : InvitationViewState()
    class CoverUploaded(val imageFile: File) : InvitationViewState()
    class EventSelected(val event: InvitationInfo.Event) : InvitationViewState()
    /**
     * Carries only a flag, not the form.
     */
    class FormUpdated(val updated: Boolean) : InvitationViewState()
    /**
     * Holds the SendInvitationInput built from the form together with the website, which is what
     * RsvpInvitationPreviewFragment.create takes besides the template id and callback.
     */
    class PreviewLoaded(val input: SendInvitationInput, val website: WeddingWebsite) : InvitationViewState()
    /**
     * An object, since a saved template needs no data to report.
     */
    object TemplateSaved : InvitationViewState()
    class TemplateSelected(val name: String) : InvitationViewState()
}
