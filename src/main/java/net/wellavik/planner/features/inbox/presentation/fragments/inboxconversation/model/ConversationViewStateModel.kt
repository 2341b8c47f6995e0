/*
 * The payloads of the conversation screen's view state and its errors, plus the upload
 * bookkeeping. ViewState content is one of the ConversationViewStateModel cases, and each error
 * case wraps the request error behind it. UploadProcess holds one file's upload Status, which is
 * updated in place as progress comes in.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import java.io.File

/** What ConversationViewModel posts as the content of its view state. */
sealed class ConversationViewStateModel {
    /**
     * Replaces the whole screen with this conversation.
     */
    class LoadConversation(val conversation: ConversationResponse) : ConversationViewStateModel()
    /**
     * A message that was just sent, to go at the end of the list.
     */
    class AddMessage(val message: ConversationResponse.Message) : ConversationViewStateModel()

    /** An attachment's upload went on to [percent]. */
    class ImageUploaded(val file: File, val percent: Float) : ConversationViewStateModel()
    /**
     * The upload of this file was cancelled.
     */
    class ImageAttachmentCancelledSuccessfully(val file: File) : ConversationViewStateModel()
    /**
     * The vendor was marked with this booking status.
     */
    class ChangeBookingStatus(val status: ConversationResponse.VendorStatusOption) : ConversationViewStateModel()
    object ConversationArchived : ConversationViewStateModel()
    /**
     * Tells the screen the conversation was deleted.
     */
    object ConversationDeleted : ConversationViewStateModel()

    /** The conversation was read; the count of unread messages left in the inbox. */
    class ConversationRead(val pendingMessages: Int?) : ConversationViewStateModel()
    /**
     * Only the inbox's unread count changed; null when no count is known.
     */
    class PendingMessagesUpdated(val pendingMessages: Int?) : ConversationViewStateModel()
}

/** The conversation screen's errors, each wrapping the request error behind it. */
sealed class CancelConversationViewErrorModel(cause: Throwable?) : net.wellavik.libraries.base.classes.ErrorResponse(cause) {
    /**
     * Loading the conversation failed; cause is the request error.
     */
    class LoadConversationFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class SendMessageFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class UploadAttachmentFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class BookingStateFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class ArchiveFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class ReadStateFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)
    class DeleteFailed(cause: Throwable?) : CancelConversationViewErrorModel(cause)

    /** A message can't be sent while its attachments are still uploading. */
    class WaitFinishUploadsFailed : CancelConversationViewErrorModel(null)
}

/** One attachment being uploaded: its progress and, once done, the attachment's id (result). */
class UploadProcess(val file: File, var value: Status) {
    /**
     * Mutable so that progress updates change it in place. isLoading is true at percent 40 with no
     * failure, false at 100, and false at 40 once isFailure is set.
     */
    class Status(
        val file: File,
        var percent: Int = 0,
        var result: String? = null,
        var isFailure: Boolean = false,
    ) {
        /** Still uploading: neither done nor failed. */
        val isLoading: Boolean get() = percent < 100 && !isFailure
    }
}
