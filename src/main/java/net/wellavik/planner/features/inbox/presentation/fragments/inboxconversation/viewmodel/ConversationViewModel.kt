/*
 * Drives the conversation screen. It loads one conversation by id, sends messages with uploaded
 * attachments, tracks attachment uploads, and changes the booking, archive, read and deleted state
 * through injected use cases. Each action builds an Rx chain that works on ioScheduler, turns the
 * use-case Result into a ViewState and writes it to viewState on mainScheduler. Each subscription
 * is added to disposables, so onCleared stops them together. The loaded ConversationResponse is
 * cached in conversation; the booking, archive, delete and read actions and getVendor read it, and
 * do no request while it is null. Upload progress lives in uploadProcesses, which sendMessage
 * reads to collect attachment ids.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import java.io.File

import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateError
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate.ChangeBookingStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate.ChangeBookingStateError
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateError
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationError
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationError
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageError
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentUploader
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.UploadAttachmentError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.CancelConversationViewErrorModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationViewStateModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.UploadProcess
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse

/**
 * Implements ConversationViewModelContract and gets RxSubscriptionManager behaviour by delegating
 * to a new RxSubscriptionManagerImpl created for each view model instance.
 */
class ConversationViewModel(
    private val conversationId: Int,
    private val getConversationUC: GetConversationUseCase,
    private val changeBookingStateUC: ChangeBookingStateContract,
    private val uploadAttachmentUC: AttachmentUploader,
    private val changeArchiveStateUC: ChangeArchiveStateContract,
    private val changeReadStateUC: ChangeReadStateContract,
    private val deleteConversationsUC: DeleteConversationUseCase,
    private val sendMessageUC: SendMessageUseCase,
    private val analyticsUtils: TrackingApi,
) : ViewModel(), ConversationViewModelContract, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Created on first access by ViewStateLiveDataFactory. Every write here uses value directly,
     * which LiveData only allows on the main thread, so each chain switches to mainScheduler
     * before posting.
     */
    override val viewState: MutableLiveData<ViewState> by lazy(ViewStateLiveDataFactory)
    /**
     * Holds one entry per attached file in the order files were added. An entry's Status holds the
     * upload percent, the uploaded attachment id in result, and the isFailure and isLoading flags.
     */
    override val uploadProcesses: MutableList<UploadProcess> = mutableListOf()
    /**
     * Maps each file to its upload subscription so cancelUpload can dispose it. Uploading the same
     * file again overwrites the stored job for that file.
     */
    private val uploadJobs = mutableMapOf<File, Disposable>()
    /**
     * Assigned only when a load succeeds, and stays null before that.
     */
    private var conversation: ConversationResponse? = null

    /**
     * Posts Loading and then fetches the conversation. A thrown error becomes a
     * GetConversationError.RequestError Failure, so the chain always reaches a ViewState instead
     * of ending in onError.
     */
    override fun loadConversation() {
        postLoading()
        getConversationUC(conversationId, ConversationResponse::class)
            .onErrorReturn { Failure(GetConversationError.RequestError(it)) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    // When tracking info is present, its javascript is passed to trackInWebView
                    // before the content reaches the view.
                    result.value.trackingInfo?.run {
                        analyticsUtils.trackInWebView(javascript)
                    }
                    // Tag every loaded message with this conversation's id
                    result.value.messages.forEach { it.conversationId = conversationId }
                    // The cache must be set before refreshReadState runs, because that method
                    // reads conversation and does nothing while it is null.
                    conversation = result.value
                    refreshReadState()
                }
            }.map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapErrorResponse(result.error))
                    is Success -> ViewState.Content(
                        ConversationViewStateModel
                            .LoadConversation(result.value)
                    )

                }
            }.observeOn(mainScheduler)
            .subscribe({ state -> viewState.value = state }).addTo(disposables)
    }

    /**
     * When isSaleforceConversation is false the message is sent at once. Otherwise every upload
     * must have finished, or WaitFinishUploadsFailed is posted and nothing is sent.
     */
    override fun sendMessage(
        isSaleforceConversation: Boolean,
        body: String,
        subject: String?
    ) {
        if (isSaleforceConversation.not() || allUploadsFinished()) {
            // Only processes with a non-empty result, which is the uploaded attachment id, are
            // included. For example, three processes where one still has a null result send two
            // ids.
            val attachments =
                uploadProcesses.filter { it.value.result?.isNotEmpty() == true }
                    .map { it.value.result.toString() }
                    .toMutableList()

            sendMessageUC(
                SendMessageInput(conversationId, body, attachments, subject),
                responseObject = ConversationResponse.Message::class
            )
                .onErrorReturn { Failure(SendMessageError.RequestError(it)) }
                .subscribeOn(ioScheduler)
                .doOnSuccess { result ->
                    if (result is Success)
                        // Clearing the list after a successful send means the next message starts
                        // with no attachments.
                        uploadProcesses.clear()
                }
                .map { result ->
                    when (result) {
                        is Failure -> {
                            ViewState.Error(mapErrorResponse(result.error))
                        }
                        is Success -> {
                            // senderName is set to whoIAm only when the conversation has distinct
                            // users. If it does not, or if no conversation is loaded, senderName
                            // is null.
                            val messageSent = result.value.apply {
                                senderName = if (conversation?.hasDistinctUsers == true)
                                    conversation?.whoIAm
                                else null
                            }
                            ViewState.Content(
                                ConversationViewStateModel.AddMessage(messageSent)
                            )
                        }
                    }
                }.observeOn(mainScheduler)
                .subscribe({ viewState.value = it }).addTo(disposables)
        } else postError(CancelConversationViewErrorModel.WaitFinishUploadsFailed())
    }

    override fun uploadAttachment(file: File) {

        // A file already in the list gets a new Status in its existing entry. A new file is
        // appended, so last() on the next line is that new entry.
        val currentUpload = uploadProcesses.firstOrNull { it.file == file }
        currentUpload?.let {
            it.value = UploadProcess.Status(file = file)
        } ?: run {
            uploadProcesses.add(UploadProcess(file, UploadProcess.Status(file = file)))
        }
        val upload = currentUpload ?: uploadProcesses.last()

        // Thrown errors become a Failure through ExceptionToUploadResult. Each result is handled
        // on the main thread. The subscription is stored in disposables and, per file, in
        // uploadJobs.
        uploadAttachmentUC.uploadAttachment(conversationId, file, ConversationResponse.Attachment::class)
            .onErrorReturn(ExceptionToUploadResult)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { uploadResult ->
                if (uploadResult is Failure) {
                    // Flags the entry as failed and shows the mapped upload error.
                    upload.value.isFailure = true
                    postError(mapErrorResponse(uploadResult.error))
                } else if (uploadResult is Success) {
                    // status is the same Status object held in uploadProcesses, so these writes
                    // update the list entry in place. result takes the attachment id and stays
                    // null until the server returns one.
                    val status = upload.value
                    status.percent = uploadResult.value.percent.toInt()
                    status.result = uploadResult.value.result?.id

                    // Sends the file and the raw percent to the view so it can redraw that file's
                    // progress.
                    postContent(
                        ConversationViewStateModel.ImageUploaded(
                            file,
                            uploadResult.value.percent
                        )
                    )
                }
            }.also { uploadJobs[file] = it.addTo(disposables) }
    }

    /**
     * Asks the use case to book the cached vendor. On success the cached vendor status is set to
     * HIRED before the view is told, so getVendor already reflects the change.
     */
    override fun markAsBooked() {
        postWaiting()
        conversation?.vendor?.let { vendor ->
            changeBookingStateUC.bookVendor(vendor.id)
                .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapErrorResponse(result.error))
                        is Success -> {
                            conversation?.vendor?.status =
                                ConversationResponse.VendorStatusOption.HIRED
                            postContent(
                                ConversationViewStateModel.ChangeBookingStatus(
                                    ConversationResponse.VendorStatusOption.HIRED
                                )
                            )
                        }
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Works like markAsBooked, but uses discardVendor and the DISCARDED status.
     */
    override fun markAsNotBooked() {
        postWaiting()
        conversation?.vendor?.let { vendor ->
            changeBookingStateUC.discardVendor(vendor.id)
                .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapErrorResponse(result.error))
                        is Success -> {
                            conversation?.vendor?.status =
                                ConversationResponse.VendorStatusOption.DISCARDED
                            postContent(
                                ConversationViewStateModel.ChangeBookingStatus(
                                    ConversationResponse.VendorStatusOption.DISCARDED
                                )
                            )
                        }
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Behaves exactly like loadConversation, including posting Loading first.
     */
    override fun retryLoadConversation() = loadConversation()

    override fun cancelUpload(process: UploadProcess) {
        // Removes the first process whose hashCode equals that of the given process. If no process
        // matches, nothing is removed.
        uploadProcesses.indexOfFirst { it.hashCode() == process.hashCode() }
            .takeIf { it >= 0 }
            ?.let { uploadProcesses.removeAt(it) }

        val file = process.file
        // remove returns null for a file with no stored job, so dispose is then skipped. The
        // cancelled event is posted in either case.
        uploadJobs.remove(file)?.dispose()
        postContent(ConversationViewStateModel.ImageAttachmentCancelledSuccessfully(file))
    }

    /**
     * Archives the cached conversation, sent as a one-element list built from its id and folderId.
     */
    override fun archiveConversation() {
        conversation?.let { item ->
            postWaiting()
            changeArchiveStateUC(
                listOf(ChangeConversationStateInput(item.id, item.folderId))
            ).onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
                .subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapErrorResponse(result.error))
                        is Success -> postContent(ConversationViewStateModel.ConversationArchived)
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Deletes the cached conversation. This use case takes a single input instead of a list.
     */
    override fun deleteConversation() {
        conversation?.let {
            postWaiting()
            deleteConversationsUC(
                ChangeConversationStateInput(
                    it.id,
                    it.folderId
                )
            ).onErrorReturn { error -> Failure(ErrorResponse.Unexpected(error)) }
                .subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapErrorResponse(result.error))
                        is Success -> postContent(ConversationViewStateModel.ConversationDeleted)
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Unlike refreshReadState, this shows Waiting and mapped errors, and the view receives the
     * pendingMessages value from the response.
     */
    override fun markConversationAsRead() {
        conversation?.let {
            postWaiting()
            changeReadStateUC(
                listOf(ChangeConversationStateInput(it.id, it.folderId)),
                InboxStateResponse::class
            ).onErrorReturn { error -> Failure(ErrorResponse.Unexpected(error)) }
                .subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapErrorResponse(result.error))
                        is Success ->
                            postContent(
                                ConversationViewStateModel.ConversationRead(
                                    result.value.pendingMessages
                                )
                            )
                    }
                }.addTo(disposables)
        }
    }

    // Marks the conversation as read without showing progress or errors
    private fun refreshReadState() {
        // Only a Success result reaches the view, as PendingMessagesUpdated with the new
        // pendingMessages value.
        conversation?.let {
            changeReadStateUC.markAsReadSilently(
                listOf(ChangeConversationStateInput(it.id, it.folderId)),
                InboxStateResponse::class
            ).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe { result ->
                if (result is Success) {
                    postContent(
                        ConversationViewStateModel.PendingMessagesUpdated(
                            result.value.pendingMessages
                        )
                    )
                }
            }.addTo(disposables)
        }
    }

    /**
     * All four post helpers set value directly, so callers must already be on the main thread.
     */
    private fun postContent(content: ConversationViewStateModel) {
        viewState.value = ViewState.Content(content)
    }

    private fun postError(error: ErrorResponse) {
        viewState.value = ViewState.Error(error)
    }

    private fun postLoading() {
        viewState.value = ViewState.Loading
    }

    /**
     * Builds a new Waiting instance on each call, while Loading is used as a single value.
     */
    private fun postWaiting() {
        viewState.value = ViewState.Waiting()
    }

    /**
     * Wraps each use case's RequestError in the matching CancelConversationViewErrorModel so the
     * view can tell which action failed. Any other error is returned unchanged. For example, an
     * exception in markAsBooked arrives as ErrorResponse.Unexpected and is shown as it is.
     */
    private fun mapErrorResponse(error: ErrorResponse): ErrorResponse =
        when (error) {
            is GetConversationError.RequestError ->
                CancelConversationViewErrorModel.LoadConversationFailed(error)
            is ChangeBookingStateError.RequestError ->
                CancelConversationViewErrorModel.BookingStateFailed(error)
            is UploadAttachmentError.RequestError ->
                CancelConversationViewErrorModel.UploadAttachmentFailed(error)
            is ChangeArchiveStateError.RequestError ->
                CancelConversationViewErrorModel.ArchiveFailed(error)
            is ChangeReadStateError.RequestError ->
                CancelConversationViewErrorModel.ReadStateFailed(error)
            is DeleteConversationError.RequestError ->
                CancelConversationViewErrorModel.DeleteFailed(error)
            is SendMessageError.RequestError ->
                CancelConversationViewErrorModel.SendMessageFailed(error)
            else -> error
        }

    /**
     * A send with uploads is allowed only when every process has a non-empty result and is no
     * longer loading. An empty list always passes.
     */
    private fun allUploadsFinished() =
        uploadProcesses.all { it.value.result.isNullOrEmpty().not() && !it.value.isLoading }

    override fun onCleared() {
        // This stops loads, uploads and state changes together.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Returns null until a load succeeds, and also when the loaded conversation has no vendor.
     */
    override fun getVendor(): ConversationResponse.Vendor? = conversation?.vendor
}
