/*
 * Exercises ConversationViewModel directly against the HTTP backend set up by InboxTest: uploading
 * an attachment, sending a message with it, refusing an unknown file type, and archiving and
 * deleting conversations. open() gets a view model for a conversation id from Koin, records every
 * view state it emits into states and starts loading. messages(), awaitContent and awaitError read
 * those recorded states, while inbox() calls GetInboxUseCase synchronously to see what the backend
 * now lists for a folder.
 */
package net.wellavik.planner.features.inbox

import java.io.File
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentErrorResponse
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.planner.features.awaitMain
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationViewStateModel as Model
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationTest : InboxTest() {

    private fun open(id: Int) = koin.get<ConversationViewModel> { parametersOf(id) }.apply {
        // states is cleared before observing, so awaitContent sees only states from this
        // conversation and not from an earlier open() in the same test.
        states.clear()
        viewState.observeForever { states += it }
        loadConversation()
    }

    private fun messages() = awaitContent<Model.LoadConversation>().conversation.messages

    /**
     * Blocks until the use case answers and casts the result to Success, so a failed response ends
     * the test with a cast exception; only the conversation ids are kept.
     */
    private fun inbox(folder: String?) =
        (koin.get<GetInboxUseCase>()(20, folder, 1, InboxResponse::class).blockingGet() as Success).value.conversations.map { it.id }

    @Test
    fun `a message sent with a file uploaded is in the conversation`() {
        koin.get<HttpClient>().setDebugEnabled(true) // as in debug builds, whose logging writes the body first
        val conversation = open(101)
        assertEquals(2, messages().size)
        val file = File.createTempFile("plan", ".pdf").apply { writeBytes(ByteArray(60_000)) }
        conversation.uploadAttachment(file)
        awaitMain { conversation.uploadProcesses.single().value.result != null }
        val progress = contents().filterIsInstance<Model.ImageUploaded>().map { it.percent }
        // Progress must arrive in more than two steps, never go down, and end at 100: for example
        // 10, 55, 100 passes, while 10, 100 or 55, 10, 100 fails.
        assertTrue(progress.size > 2 && progress == progress.sorted() && progress.last() == 100f)

        conversation.sendMessage(true, "Our plan", null)
        val sent = awaitContent<Model.AddMessage>().message
        assertEquals("Our plan" to file.name, sent.body to sent.attachments.single().name)
        open(101)
        assertEquals("Our plan", messages().last().body)
    }

    @Test
    fun `a file of no known type is refused`() {
        val conversation = open(101).apply { messages() }
        conversation.uploadAttachment(File.createTempFile("notes", ".xyz"))
        assertTrue(awaitError() is AttachmentErrorResponse.BadRequest && conversation.uploadProcesses.single().value.isFailure)
    }

    @Test
    fun `an archived conversation leaves the inbox and a deleted one is gone`() {
        open(101).apply { messages() }.archiveConversation()
        awaitContent<Model.ConversationArchived>()
        assertEquals(listOf(102) to listOf(101), inbox(null) to inbox("10"))
        open(102).apply { messages() }.deleteConversation()
        awaitContent<Model.ConversationDeleted>()
        assertTrue(inbox(null).isEmpty())
    }
}
