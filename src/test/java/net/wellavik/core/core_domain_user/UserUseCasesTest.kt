/*
 * Runs the user domain use cases against the server from StubBackend.start(), with the user module
 * pointed at its API paths and one account seeded in the backend's users map. Each test changes
 * something through one use case and reads it back through another, mostly GetUserSettingsUseCase,
 * so the assertions check the round trip rather than a single response. Suspend use cases run
 * inside runBlocking, while the link use case returns an Rx Single that is awaited with
 * blockingGet. The online field feeds the connectivity lambda, so a test can go offline after the
 * module is built.
 */
package net.wellavik.core.core_domain_user

import java.io.File
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse
import net.wellavik.core.core_domain_user.domain.repositories.MoreMenuRepository
import net.wellavik.core.core_domain_user.domain.repositories.UserRepository
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.usecases.getuserprofile.GetUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.notificationssettings.get.GetNotificationsSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileUseCase
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.core.core_domain_user.usecases.usersettings.changepassword.ChangePasswordUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.deleteuseraccount.DeleteUserAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.editemail.EditEmailUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.getusersettings.GetUserSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.linkaccount.LinkAccountUseCase
import net.wellavik.core.core_domain_user.usecases.usersettings.unlinkaccount.UnlinkAccountUseCase
import net.wellavik.core.core_domain_user.usecases.webimage.UploadWebImageUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpHeader
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/** Under Robolectric: kotlinx.coroutines looks up android.os.Build, which only the sandbox can load. */
@RunWith(RobolectricTestRunner::class)
class UserUseCasesTest {

    private val server = StubBackend.start()
    private var online = true
    /**
     * JUnit creates a new instance for each test, so each test gets its own Koin application, use
     * cases and HttpClient headers.
     */
    private val koin = koinApplication {
        val api = "https://bpapi.weddingsite.example/"
        modules(httpClientModule(null), userModule(api + "user/", lazy { api }, "https://www.weddingsite.example/", true) { online })
    }.koin

    /**
     * Seeds the account that the password checks below run against. The users map is keyed by
     * email.
     */
    init {
        (server.dispatcher as StubBackend).users["ana@mail.example"] =
            mutableMapOf("email" to "ana@mail.example", "name" to "Ana", "password" to "Secret12")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Reads user 1's settings. It is called after each change to see what the backend kept.
     */
    private fun settings() = runBlocking { koin.get<GetUserSettingsUseCase>().execute("1", SettingsEntity::class) }
    /**
     * Runs a suspend block and returns the exception it threw, cast to ErrorResponse. If the block
     * succeeds, the cast of null throws, so the test fails.
     */
    private fun failure(block: suspend () -> Unit) = runBlocking { runCatching { block() }.exceptionOrNull() as ErrorResponse }

    @Test
    fun `notification settings updated are read back changed`() = runBlocking {
        koin.get<UpdateNotificationsSettingsUseCase>().execute("1", UpdateNotificationsSettingsInput(
            UpdateNotificationsSettingsInput.PushNotifications(canReceiveMessagesEmail = false),
            UpdateNotificationsSettingsInput.EmailNotifications(top5Discussions = false)
        ))
        val read = koin.get<GetNotificationsSettingsUseCase>().execute("1", NotificationsSettingsEntity::class).notifications!!
        assertEquals(false, read.push?.community?.canReceiveMessagesEmail)
        assertEquals(false, read.email?.newsletters?.top5Discussions)
        // Only the push flag was changed, so the email community flag stays true.
        assertEquals(true, read.email?.community?.canReceiveMessagesEmail)
    }

    @Test
    fun `email, password and community settings changed are read back, with new session cookies`() = runBlocking {
        koin.get<ChangeUserCommunitySettingsUseCase>().execute("1", ChangeUserCommunitySettingsInput(
            ChangeUserCommunitySettingsInput.CommunityMessages(canReceiveMassiveWallMessages = false)
        ))
        val cookies = koin.get<EditEmailUseCase>().execute("1", "ana@new.example", Cookies::class)
        assertEquals("1" to "user", cookies.userId to cookies.userType)
        // settings() is called twice here, making one request for each field compared.
        assertEquals("ana@new.example" to false, settings().email to settings().canReceiveMassiveWallMessages)
        assertTrue(koin.get<ChangePasswordUseCase>().execute("1", "NewSecret1", Cookies::class).tkwwAccessToken!!.isNotEmpty())
        // A three-character password is refused, and the refusal surfaces as a thrown
        // ErrorResponse.Unexpected.
        assertTrue(failure { koin.get<ChangePasswordUseCase>().execute("1", "abc", Cookies::class) } is ErrorResponse.Unexpected)
    }

    @Test
    fun `deleting the account with a wrong password is refused`() = runBlocking {
        val delete = koin.get<DeleteUserAccountUseCase>()
        // The wrong password leaves the account in place, which the read of its email on the next
        // line confirms.
        assertTrue(failure { delete.execute("1", "We married", "Wrong123") } is ErrorResponse.Unexpected)
        assertEquals("ana@mail.example", settings().email)
        delete.execute("1", "We married", "Secret12")
        // After deletion, the settings request for user 1 itself fails with Unexpected.
        assertTrue(failure { settings() } is ErrorResponse.Unexpected)
    }

    @Test
    fun `an account linked is listed until unlinked, and can't be linked twice`() = runBlocking {
        val link = koin.get<LinkAccountUseCase>()
        assertEquals(Success(true), link.linkAccount("1", "ana@partner.example").blockingGet())
        // Linking the same email a second time comes back as a Failure inside the Single, not as a
        // thrown exception.
        assertTrue(link.linkAccount("1", "ana@partner.example").blockingGet() is Failure)
        assertEquals(listOf("ana@partner.example"), settings().linkedAccounts?.map { it.email })
        // Unlinking takes the id the backend assigned to the linked account, read from the
        // settings list.
        koin.get<UnlinkAccountUseCase>().execute("1", settings().linkedAccounts!![0].id!!)
        assertEquals(emptyList<Any>(), settings().linkedAccounts)
    }

    @Test
    fun `a profile saved is read back and counts down to the wedding`() = runBlocking {
        // This is the wedding date in epoch seconds, ten days ahead minus one minute. With now at
        // 1,000,000 seconds it is 1,000,000 + 864,000 - 60 = 1,863,940, and the countdown below is
        // expected to report it as 10 days.
        val inTenDays = System.currentTimeMillis() / 1000 + 10 * 86_400 - 60
        koin.get<SaveUserProfileUseCase>()("1", SaveUserProfileV2Input(fullname = "Ana Ruiz", weddingDate = inTenDays, guestCount = 120))
        val user = koin.get<GetUserProfileUseCase>()("1", UserProfileResponse::class).user
        assertEquals(Triple("Ana Ruiz", inTenDays, 120), Triple(user.fullName, user.weddingDate, user.guestCount))
        // getShareCountdown takes no user id argument, so the USER_ID cookie header is added to
        // the shared HttpClient before the call.
        koin.get<HttpClient>().addHeader(HttpHeader("Cookie", "USER_ID=1"))
        assertEquals(10, koin.get<UserRepository>().getShareCountdown().days)
    }

    @Test
    fun `a web image is uploaded and the more menu answers`() = runBlocking {
        // The upload uses a temporary file of 1000 zero bytes. The response's callback starts with
        // the given callback name applied to the uploaded URL.
        val file = File.createTempFile("img", ".jpg").apply { writeBytes(ByteArray(1000)) }
        val uploaded = koin.get<UploadWebImageUseCase>().upload(file, "avatar", "onDone", WebImageUploadResponse::class)
        assertEquals(0, uploaded.errorCode)
        assertTrue(uploaded.callback!!.startsWith("onDone('https://www.weddingsite.example/uploads/avatar/"))
        val menu = koin.get<MoreMenuRepository>().getMoreMenu(true)
        // The last menu entry is the vendor area, and the menu's user is reported as not logged
        // in.
        assertEquals("Vendor area" to false, menu.menu!!.last().anchor to menu.user!!.isLogged)
    }

    @Test
    fun `without internet settings fail with NoInternet`() {
        // The test goes offline and also shuts the server down, so the NoInternet failure must
        // come from the connectivity lambda, because no request could reach the server.
        online = false
        server.shutdown()
        assertTrue(failure { settings() } is ErrorResponse.NoInternet)
    }
}
