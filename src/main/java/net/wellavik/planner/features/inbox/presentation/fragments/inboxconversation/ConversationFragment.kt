/*
 * Shows one conversation, sends user actions to ConversationViewModel and renders its viewState.
 * onViewCreated connects the toolbar, adapter, message input and connection error view to
 * view-model calls, then observes viewState and starts the load. Attachments take their own path:
 * a picked file is copied into the cache, shown as an UploadProgressCard keyed by file in
 * uploadCards, and uploaded, with progress and cancellation coming back as view states. The
 * binding and the cards exist only between onCreateView and onDestroyView.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialog
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.showSnackbar
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.FragmentConversationBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.UserPaymentDialog
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.CancelConversationViewErrorModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationViewStateModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import net.wellavik.planner.features.inbox.presentation.views.UploadProgressCard
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * One conversation (the screen a conversation's id opens, as FragmentNavigator.showInbox is given
 * one): its messages, the message field with its attachments and their upload progress, and the
 * toolbar's mark read, archive and remove. Loading it marks it read; the counts of unread messages
 * it gets go out on the event bus.
 */
class ConversationFragment : Fragment(), NavigationEntry {

    /**
     * Read lazily on first use, after create has set the arguments; a fragment built without
     * arguments throws from requireArguments.
     */
    private val conversationId: Int by lazy { requireArguments().getInt(ARG_CONVERSATION_ID) }
    /**
     * The id is passed as the Koin parameter that InboxModule destructures as conversationId.
     */
    private val viewModel: ConversationViewModel by viewModel { parametersOf(conversationId) }
    private val eventBus: EventTracker by inject()
    private val deepNavigation: DeepNavigationController by inject()

    /**
     * Set to null in onDestroyView. render, showUpload and onViewCreated read it first and return
     * when it is null.
     */
    private var binding: FragmentConversationBinding? = null
    private val adapter = ConversationAdapter()
    /**
     * Holds one card per uploading file, keyed by the cached File, so progress and cancel states
     * reach the right card. File equality compares paths.
     */
    private val uploadCards = mutableMapOf<File, UploadProgressCard>()

    /**
     * Registered as a field initialiser, so it exists before the fragment is created, as the
     * activity result API requires. A cancelled pick yields null and is ignored.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let(::attach)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentConversationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
        // Returns true for the three handled items and false for any other, leaving unknown items
        // to other handlers.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.mark_as_read -> viewModel.markConversationAsRead()
                R.id.archive -> viewModel.archiveConversation()
                R.id.remove -> confirmRemoval()
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // input.
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        adapter.onMessageUrlClick = { url -> eventBus.openUrlEvent().postValue(Event(url)) }
        adapter.onPayClick = { request -> pay(request) }
        binding.messageInput.onSendMessageClick = { text -> viewModel.sendMessage(false, text, null) }
        binding.messageInput.onAttachFileClick = { pickFile.launch("*/*") }
        binding.messageInput.onTooShortMessage = { minLength -> showError(getString(R.string.inbox_message_too_short, minLength)) }
        binding.connectionError.setup(object : ConnectionErrorView2 {
            override fun onRetry() = viewModel.retryLoadConversation()
        }, viewLifecycleOwner)
        // Observed with viewLifecycleOwner, so observation stops with the view.
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        viewModel.loadConversation()
    }

    override fun onDestroyView() {
        // The cards belong to the destroyed views, so the map is cleared along with the binding.
        binding = null
        uploadCards.clear()
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        val binding = binding ?: return
        // Shows the loading indicator for Loading and any Waiting state and hides it for every
        // other state, before the content is handled.
        binding.loadingView.setVisible(state == ViewState.Loading || state is ViewState.Waiting)
        // A Content whose value is not a ConversationViewStateModel changes nothing but the
        // indicator, as do states other than Content and Error.
        when (state) {
            is ViewState.Content -> (state.value as? ConversationViewStateModel)?.let { render(binding, it) }
            is ViewState.Error -> renderError(binding, state.error as? Throwable)
            else -> {}
        }
    }

    private fun render(binding: FragmentConversationBinding, model: ConversationViewStateModel) {
        when (model) {
            is ConversationViewStateModel.LoadConversation -> {
                binding.connectionError.hide()
                binding.toolbar.title = model.conversation.title()
                adapter.setMessages(model.conversation.messages, model.conversation.whoIAm)
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
            is ConversationViewStateModel.AddMessage -> {
                // addMessage returns the position where it inserted, and the list scrolls there.
                // The input is then reset and every upload card removed.
                binding.recyclerView.scrollToPosition(adapter.addMessage(model.message))
                binding.messageInput.clearText()
                binding.messageInput.showIdleState()
                binding.uploads.removeAllViews()
                uploadCards.clear()
            }
            is ConversationViewStateModel.ImageUploaded -> uploadCards[model.file]?.progress = model.percent.toInt()
            is ConversationViewStateModel.ImageAttachmentCancelledSuccessfully ->
                uploadCards.remove(model.file)?.let(binding.uploads::removeView)
            is ConversationViewStateModel.ConversationRead -> model.pendingMessages?.let(::publishUnreadCount)
            is ConversationViewStateModel.PendingMessagesUpdated -> model.pendingMessages?.let(::publishUnreadCount)
            // Either state leaves this screen through the deep navigation stack.
            ConversationViewStateModel.ConversationArchived, ConversationViewStateModel.ConversationDeleted -> navigateBack()
            is ConversationViewStateModel.ChangeBookingStatus -> {}
        }
    }

    /** A failed load replaces the screen with the connection error; other failures are told in a snackbar. */
    private fun renderError(binding: FragmentConversationBinding, error: Throwable?) {
        // Errors are matched by type: the CancelConversationViewErrorModel cases come first, and
        // anything else goes to the upload check.
        when (error) {
            is CancelConversationViewErrorModel.LoadConversationFailed ->
                binding.connectionError.showError(error.isNoInternet(), "ConversationFragment: $conversationId")
            is CancelConversationViewErrorModel.SendMessageFailed -> {
                binding.messageInput.showIdleState()
                showError(getString(R.string.inbox_message_not_sent))
            }
            is CancelConversationViewErrorModel.WaitFinishUploadsFailed -> {
                binding.messageInput.showIdleState()
                showError(getString(R.string.inbox_wait_for_uploads))
            }
            else -> {
                // For any other error, each upload process whose value is a failure marks its card
                // failed. The snackbar then reports failed uploads if at least one failed, and a
                // general conversation error otherwise.
                val failedUploads = viewModel.uploadProcesses.filter { it.value.isFailure }
                failedUploads.forEach { uploadCards[it.file]?.setFailure(true) }
                showError(getString(if (failedUploads.isEmpty()) R.string.inbox_conversation_error else R.string.inbox_upload_failed))
            }
        }
    }

    /** The picked file is copied where the app can read it as a file, then uploaded with its progress shown. */
    private fun attach(uri: Uri) {
        // Without a context there is no resolver or cache dir, so a pick on a detached fragment is
        // dropped.
        val context = context ?: return
        // The name comes from the provider's DISPLAY_NAME, then the uri's last path segment, then
        // "attachment".
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            cursor.takeIf { it.moveToFirst() }?.getString(0)
        } ?: uri.lastPathSegment ?: "attachment"
        // File(name).name keeps only the last path component; for example a/b/c.pdf becomes c.pdf,
        // so the file always lands directly in cacheDir/attachments. Empty, "." and ".." become
        // "attachment". Two picks with the same name write to one file.
        val file = File(File(context.cacheDir, "attachments").apply { mkdirs() }, File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "attachment")
        // If the stream cannot be opened, nothing is shown or uploaded. The copy completes before
        // the card appears or the upload starts.
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        showUpload(file)
        viewModel.uploadAttachment(file)
    }

    private fun showUpload(file: File) {
        val binding = binding ?: return
        // getOrPut reuses the card already kept for this file, so a repeated name resets that card
        // instead of adding a second one.
        val card = uploadCards.getOrPut(file) { UploadProgressCard(binding.root.context).also(binding.uploads::addView) }
        card.fileName = file.name
        card.setFailure(false)
        card.progress = 0
        // If a process exists for the file, the view model cancels it and the cancelled state
        // later removes the card. With no process left, the card is removed at once.
        card.onCancel = {
            viewModel.uploadProcesses.firstOrNull { it.file == file }?.let(viewModel::cancelUpload)
                ?: uploadCards.remove(file)?.let(binding.uploads::removeView)
        }
    }

    /** The payment dialog for [request]; once paid, the request shows as its conversation now holds it. */
    private fun pay(request: ConversationResponse.Message) {
        // When the request has no senderName, the receiver falls back to the toolbar title set on
        // load, then to an empty string.
        val receiver = request.senderName ?: binding?.toolbar?.title?.toString().orEmpty()
        UserPaymentDialog.newInstance(conversationId, request.id, receiver, request.amount.orEmpty()) { paid -> adapter.updateMessage(paid) }
            .show(childFragmentManager, UserPaymentDialog::class.java.name)
    }

    private fun confirmRemoval() {
        // Nothing is removed until the positive button is pressed. With no context, no dialog is
        // shown.
        context?.createAlertDialog(
            title = getString(R.string.inbox_remove_conversation_title),
            positive = ResourceDialogButton(R.string.remove) { dialog, _ ->
                dialog.dismiss()
                viewModel.deleteConversation()
            },
            negative = ResourceDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
        )?.show()
    }

    /**
     * Posts the unread count from ConversationRead and PendingMessagesUpdated states to the event
     * bus, wrapped in an Event.
     */
    private fun publishUnreadCount(count: Int) = eventBus.unreadCount().postValue(Event(count))

    private fun showError(text: String) {
        showSnackbar(text, R.color.snackbar_background, R.color.snackbar_error_text)
    }

    private fun navigateBack() = deepNavigation.removeFragmentFromStackAndShowPrevious()

    private fun ConversationResponse.title() = contact?.name ?: vendor?.name ?: subject.orEmpty()

    /**
     * Walks the whole cause chain, so a wrapper whose cause is NoInternet still counts, and the
     * connection error view shows its no-internet form.
     */
    private fun Throwable.isNoInternet() =
        generateSequence(this as Throwable?) { it.cause }.any { it is NoInternet || it is ErrorResponse.NoInternet }

    companion object {
        private const val ARG_CONVERSATION_ID = "ConversationFragment\$ConversationId"

        fun create(conversationId: Int) = ConversationFragment().apply {
            arguments = bundleOf(ARG_CONVERSATION_ID to conversationId)
        }
    }
}
