/*
 * What the conversation screen needs from its view model: one viewState LiveData carries every
 * result, and each action below reports through it instead of returning.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import androidx.lifecycle.LiveData
import java.io.File
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.UploadProcess

/** A conversation: its messages, the message being written with its attachments, and the conversation's actions. */
interface ConversationViewModelContract {
    val viewState: LiveData<ViewState>
    /**
     * A mutable list the view reads, holding the uploads of the message being written.
     */
    val uploadProcesses: MutableList<UploadProcess>
    fun loadConversation()
    fun retryLoadConversation()
    /**
     * subject may be null; the first flag is passed through as it is.
     */
    fun sendMessage(isSaleforceConversation: Boolean, body: String, subject: String?)
    fun uploadAttachment(file: File)
    /**
     * A cancelled upload is reported as ImageAttachmentCancelledSuccessfully.
     */
    fun cancelUpload(process: UploadProcess)
    fun markAsBooked()
    fun markAsNotBooked()
    fun archiveConversation()
    fun deleteConversation()
    fun markConversationAsRead()
    fun getVendor(): ConversationResponse.Vendor?
}
