/*
 * Tests the messages use cases against a StubBackend server. The module gets three base URLs under
 * one host and a lambda on online as its connectivity check. The value and error extensions block
 * and unwrap a Result; if the other branch comes back, the cast fails the test. inbox and
 * conversation call their use cases with fixed arguments, and conversation always asks for id 101.
 * Each test starts from a fresh server, so a change such as a sent message or an archived
 * conversation is seen only by that test's later calls.
 */
package net.wellavik.core.core_domain_messages

import io.reactivex.Single
import java.io.File
import net.wellavik.core.core_domain_messages.di.messagesModule
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate.ChangeArchiveStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changebookingstate.ChangeBookingStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate.ChangeReadStateContract
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation.DeleteConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusUseCase
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationError
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListUseCase
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.updatepayment.UpdatePaymentUseCase
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentErrorResponse
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.AttachmentUploader
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class MessagesUseCasesTest {

    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        val api = "https://bpapi.weddingsite.example/"
        modules(httpClientModule(null), messagesModule(api + "user/", api + "tools/", api + "core/") { online })
    }.koin
    /**
     * The input for conversation 101, used by both the read and the archive calls.
     */
    private val venue = listOf(ChangeConversationStateInput(101, 1))

    @After
    fun tearDown() = server.shutdown()

    /**
     * The out projection lets a Single typed with a narrower Result subtype be passed as well.
     */
    private fun <T> Single<out Result<T, ErrorResponse>>.value() = (blockingGet() as Success).value
    private fun <T> Single<out Result<T, ErrorResponse>>.error() = (blockingGet() as Failure).error
    private fun inbox(scope: String? = null) = koin.get<GetInboxUseCase>()(20, scope, 1, InboxEntity::class).value()
    private fun conversation() = koin.get<GetConversationUseCase>()(101, ConversationEntity::class).value()

    @Test
    fun `the inbox lists the conversations, newest first, and friends can be messaged`() {
        // Conversations come as 101 then 102, and the backend reports 2 pending messages.
        assertEquals(listOf(101, 102), inbox().conversations.map { it.id })
        assertEquals(2, inbox().pendingMessages)
        assertEquals(listOf("Lucia", "Marco"), koin.get<GetFriendListUseCase>()(FriendEntity::class).value().map { it.name })
    }

    @Test
    fun `a message sent with an uploaded file is in the conversation`() {
        val file = File.createTempFile("plan", ".pdf").apply { writeBytes(ByteArray(20_000)) }
        // toList collects every item the upload emits; only the last is checked, and it must be a
        // Success at 100 percent that carries the uploaded attachment's id.
        val upload = koin.get<AttachmentUploader>().uploadAttachment(101, file, AttachmentEntity::class).toList().blockingGet()
        val done = (upload.last() as Success).value
        assertEquals(100f, done.percent)
        // The uploaded id goes out with the message, and the conversation's last message must then
        // hold the body and the temporary file's own name.
        koin.get<SendMessageUseCase>()(SendMessageInput(101, "Our plan", listOf(done.result!!.id!!)), responseObject = ConversationEntity.Message::class).value()
        val last = conversation().messages.last()
        assertEquals("Our plan", last.body)
        assertEquals(file.name, last.attachments.single().name)
    }

    @Test
    fun `a file of no known type is refused before any upload`() {
        val file = File.createTempFile("notes", ".xyz")
        // blockingFirst is enough here, because the first item is already the BadRequest failure
        // for the .xyz file.
        val result = koin.get<AttachmentUploader>().uploadAttachment(101, file, AttachmentEntity::class).blockingFirst()
        assertTrue((result as Failure).error is AttachmentErrorResponse.BadRequest)
    }

    @Test
    fun `reading, archiving and deleting change the inbox`() {
        // Marking 101 read leaves 0 pending. After archiving, scope "10" lists only 101. Deleting
        // 102 then empties the default inbox, and fetching 102 afterwards fails as RequestError.
        assertEquals(0, koin.get<ChangeReadStateContract>()(venue, InboxStateEntity::class).value().pendingMessages)
        koin.get<ChangeArchiveStateContract>()(venue).value()
        assertEquals(listOf(101), inbox("10").conversations.map { it.id })
        koin.get<DeleteConversationUseCase>()(ChangeConversationStateInput(102, 1)).value()
        assertTrue(inbox().conversations.isEmpty())
        assertTrue(koin.get<GetConversationUseCase>()(102, ConversationEntity::class).error() is GetConversationError.RequestError)
    }

    @Test
    fun `a payment request is paid with its token and the vendor is booked`() {
        // Message 1002 is paid with the token and then reads as paid, while paying 1001 fails as
        // Unexpected. Booking vendor 501 sets the conversation's vendor status to hired.
        assertEquals(true, koin.get<UpdatePaymentUseCase>().updatePayment(1002, "tok_visa").value())
        assertEquals(true, conversation().messages.first { it.id == 1002 }.paid)
        assertTrue(koin.get<UpdatePaymentUseCase>().updatePayment(1001, "tok_visa").error() is ErrorResponse.Unexpected)
        koin.get<ChangeBookingStateContract>().bookVendor(501).value()
        assertEquals("hired", conversation().vendor?.status)
    }

    @Test
    fun `the concierge chat opens for registered users only`() {
        val status = koin.get<GetConciergeStatusUseCase>()
        // A "user" with id "7" gets an available concierge; an "anonymous" one gets false.
        assertTrue(status.execute(GetConciergeStatusInput("user", "7", "c1"), ChatEntity::class).value().available)
        assertEquals(false, status.execute(GetConciergeStatusInput("anonymous", "guid", "c1"), ChatEntity::class).value().available)
    }

    @Test
    fun `without internet no request is made`() {
        // Offline, the inbox fails as NoInternet and the server counts zero requests.
        online = false
        assertTrue(koin.get<GetInboxUseCase>()(20, null, 1, InboxEntity::class).error() is ErrorResponse.NoInternet)
        assertEquals(0, server.requestCount)
    }
}
