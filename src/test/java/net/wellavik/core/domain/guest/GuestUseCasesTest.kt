/*
 * Runs the guest use cases and repository from guestModule, through a Koin application, against a
 * stub backend started for each test. Each test drives a feature end to end: it writes through one
 * use case and reads the result back through another. The tests rely on the stub's starting data:
 * at least one listed guest, at least two pending guests, and event id 1. online is read through
 * the lambda given to guestModule, so the offline test can cut the connection after setup.
 */
package net.wellavik.core.domain.guest

import io.reactivex.Single
import java.io.File
import net.wellavik.core.domain.guest.di.guestModule
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.addeventsetting.AddEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.addgroup.GroupFetcher
import net.wellavik.core.domain.guest.usecases.addguestemail.AddGuestEmailError
import net.wellavik.core.domain.guest.usecases.addguestemail.AddGuestEmailUseCase
import net.wellavik.core.domain.guest.usecases.addlist.AddListUseCase
import net.wellavik.core.domain.guest.usecases.addmenuitemtoevent.AddMenuItemUseCase
import net.wellavik.core.domain.guest.usecases.addtabletoevent.AddTableUseCase
import net.wellavik.core.domain.guest.usecases.confirmguest.ConfirmGuestUseCase
import net.wellavik.core.domain.guest.usecases.deleteevent.DeleteEventUseCase
import net.wellavik.core.domain.guest.usecases.deletelist.DeleteList
import net.wellavik.core.domain.guest.usecases.deletemenu.DeleteMenu
import net.wellavik.core.domain.guest.usecases.deletetable.DeleteTable
import net.wellavik.core.domain.guest.usecases.editeventsetting.EditEventSettingUseCase
import net.wellavik.core.domain.guest.usecases.editgueststatusforevent.EditGuestStatusForEventUseCase
import net.wellavik.core.domain.guest.usecases.edittable.EditTableUseCase
import net.wellavik.core.domain.guest.usecases.getallguests.GetAllGuestsUseCase
import net.wellavik.core.domain.guest.usecases.getemailconfirmation.EmailConfirmationUseCase
import net.wellavik.core.domain.guest.usecases.getevent.GetEventErrorResponse
import net.wellavik.core.domain.guest.usecases.getevent.GetEventUseCase
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoUseCase
import net.wellavik.core.domain.guest.usecases.geteventtable.EventTable
import net.wellavik.core.domain.guest.usecases.getinvitationinfo.GetInvitationInfoUseCase
import net.wellavik.core.domain.guest.usecases.getlistoflists.GetListOfListsUseCase
import net.wellavik.core.domain.guest.usecases.getmenulist.GetMenuListUseCase
import net.wellavik.core.domain.guest.usecases.getpendingguestlist.GetPendingGuestList
import net.wellavik.core.domain.guest.usecases.gettablelist.GetTableList
import net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo.GetGuestLayerInfo
import net.wellavik.core.domain.guest.usecases.guestlayer.saveguestlayerinfo.SaveGuestLayerInfoUseCase
import net.wellavik.core.domain.guest.usecases.ignoreguest.IgnoreGuestUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttogroup.MoveGuestToGroupUseCaseContract
import net.wellavik.core.domain.guest.usecases.moveguesttotable.MoveGuestToTableUseCase
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationUseCase
import net.wellavik.core.domain.guest.usecases.unlinkrelatedguest.UnlinkRelatedGuestUseCase
import net.wellavik.core.domain.guest.usecases.uploadinvitationcover.UploadInvitationCoverUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * JUnit makes a new instance for each test, so every test gets its own server, Koin application
 * and online flag.
 */
@RunWith(RobolectricTestRunner::class)
class GuestUseCasesTest {

    /**
     * Started when the instance is built and shut down in tearDown after each test.
     */
    private val server = StubBackend.start()
    /**
     * Captured by the lambda passed to guestModule, so setting it to false after setup still
     * changes what the module sees.
     */
    private var online = true
    private val koin = koinApplication {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            httpClientModule(null), preferencesLibraryModule(),
            guestModule("https://bpapi.weddingsite.example/tools/", "https://bpapi.weddingsite.example/core/") { online }
        )
    }.koin

    /**
     * Blocks for the result and casts it, so a Failure fails the test with a cast error instead of
     * returning a value.
     */
    private fun <T> Single<out Result<T, *>>.value(): T = (blockingGet() as Success).value
    /**
     * The reverse of value: a Success fails the test, and a Failure gives its ErrorResponse.
     */
    private fun Single<out Result<*, ErrorResponse>>.error(): ErrorResponse = (blockingGet() as Failure).error
    private fun home() = koin.get<GetAllGuestsUseCase>()(GuestHomeEntity::class).value()
    /**
     * Every listed guest across all groups, flattened into one list.
     */
    private fun homeGuests() = home().groups.flatMap { it.guests }
    /**
     * Only the name and the optional parentId are set; the new guest's id is returned.
     */
    private fun add(name: String, parentId: Int? = null) =
        koin.get<GuestRepository>().addGuestInfo(GuestInfoInput(name, parentId = parentId)).value().id

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a guest added is listed and a guest deleted is gone`() {
        val id = add("Carla")
        assertTrue(homeGuests().any { it.id == id && it.name == "Carla" })
        // The delete takes a list of ids; here it holds only the new guest.
        koin.get<GuestRepository>().deleteGuests(listOf(id)).value()
        assertTrue(homeGuests().none { it.id == id })
    }

    @Test
    fun `an event is created, edited, shown and deleted`() {
        // The returned value is the new event's id, which the later steps use.
        val id = koin.get<AddEventSettingUseCase>()("Dinner", sharedGuests = true, duplicateSubgroups = false).value()
        koin.get<EditEventSettingUseCase>()(id, "Gala dinner", sharedGuests = false, duplicateSubgroups = true).value()
        val form = koin.get<GetEventSettingFormInfoUseCase>().getEventSettingFormInfo(id, EventFormEntity::class).value()
        // The form read back after the edit must report these two settings.
        assertEquals(EventFormEntity.Settings(trackMeals = false, seatingChart = true), form.settings)
        assertEquals("Gala dinner", koin.get<GetEventUseCase>().getEvent(id, EventDetailEntity::class).value().event.title)
        koin.get<DeleteEventUseCase>()(id).value()
        // After the delete, reading the event fails with EventDetailFetchError instead of
        // returning stale data.
        assertTrue(koin.get<GetEventUseCase>().getEvent(id, EventDetailEntity::class).error() is GetEventErrorResponse.EventDetailFetchError)
    }

    @Test
    fun `lists and menus are added and deleted by event and id`() {
        // Both the list and the menu are added to event 1.
        val list = koin.get<AddListUseCase>().addList(1, "Kids", ListEntity::class).value()
        val menu = koin.get<AddMenuItemUseCase>().addMenuItem(1, "Fish", MenuItemEntity::class).value()
        // Event 1 must start with no lists, so only the one just added is listed.
        assertEquals(listOf("Kids"), koin.get<GetListOfListsUseCase>().fetchLists(1, ListEntity::class).value().map { it.name })
        koin.get<DeleteList>()(1, list.id).value()
        koin.get<DeleteMenu>()(1, menu.id).value()
        // After deleting by event and id, event 1 has neither lists nor menus.
        assertEquals(0, koin.get<GetListOfListsUseCase>().fetchLists(1, ListEntity::class).value().size)
        assertEquals(0, koin.get<GetMenuListUseCase>().fetchMenuItems(1, MenuItemEntity::class).value().size)
    }

    @Test
    fun `a table edited keeps its event and guests move to it`() {
        val table = koin.get<AddTableUseCase>().addTable(1, "Table 1", "round", 8, null, TableEntity::class).value()
        // The edit passes the event again; the assertion below checks that the event, the size of
        // 10 and the new name all come back.
        val edited = koin.get<EditTableUseCase>()(1, table.id, "Family", "round", 10, null, TableEntity::class).value()
        assertEquals(listOf(1, 10, "Family"), listOf(edited.eventId, edited.size, edited.name))
        val guest = homeGuests().first().id
        // Moves the first listed guest to the new table in event 1.
        koin.get<MoveGuestToTableUseCase>().execute(listOf(guest), table.id, 1).value()
        assertEquals(listOf(guest), koin.get<EventTable>().fetchEventTable(table.id, 1, TableResponseEntity::class).value().guests.map { it.id })
        // Event 1 must hold only this table, and its count reflects the one guest moved.
        assertEquals(1, koin.get<GetTableList>().getTableList(1, TableEntity::class).value().single().guestCount)
    }

    @Test
    fun `a confirmed pending guest is listed and not deleted, an ignored one is gone`() {
        // The destructuring needs at least two pending guests and uses only the first two.
        val (first, second) = koin.get<GetPendingGuestList>().execute(PendingGuestEntity::class).value().guests.map { it.id }
        koin.get<ConfirmGuestUseCase>().execute(first).value()
        koin.get<IgnoreGuestUseCase>().execute(second).value()
        // Both confirming and ignoring remove a guest from the pending list.
        assertTrue(koin.get<GetPendingGuestList>().execute(PendingGuestEntity::class).value().guests.isEmpty())
        // Of the two, only the confirmed guest appears among the listed guests.
        assertEquals(listOf(first), homeGuests().map { it.id }.filter { it == first || it == second })
    }

    @Test
    fun `unlink leaves a related guest unlinked and in no group`() {
        val main = homeGuests().first()
        // Adding with a parentId makes the new guest a related guest of the main one.
        val related = add("Plus one", parentId = main.id)
        assertEquals(listOf(related), homeGuests().first { it.id == main.id }.relatedGuestList.map { it.id })
        koin.get<UnlinkRelatedGuestUseCase>().execute(related, main.id).value()
        assertTrue(homeGuests().first { it.id == main.id }.relatedGuestList.isEmpty())
        // After the unlink, the guest is still listed, but with no parent and no group.
        assertTrue(homeGuests().any { it.id == related && it.parentId == null && it.groupId == null })
    }

    @Test
    fun `a guest moved to a new group is listed in it`() {
        // The returned group's id is used to find it in the home data.
        val group = koin.get<GroupFetcher>().getGroup("Work", GroupEntity::class).value()
        val guest = homeGuests().first().id
        koin.get<MoveGuestToGroupUseCaseContract>()(listOf(guest), group.id).value()
        // single fails if the group is missing or listed twice; its guests must be exactly the
        // moved one.
        assertEquals(listOf(guest), home().groups.single { it.id == group.id }.guests.map { it.id })
    }

    @Test
    fun `an online invitation saved and sent is read back`() {
        // A three-byte temp file is enough for the stub; the URL returned by the upload becomes
        // the cover URL for both the template and the sending.
        val cover = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = koin.get<UploadInvitationCoverUseCase>().run(cover).value()
        val input = SaveInvitationTemplateInput("Our day", "Join us!", url, "Ana", "Leo", null, 1L, "Rome", null)
        val saved = koin.get<SaveInvitationTemplateUseCase>().run(input, InvitationTemplateEntity::class).value()
        val send = SendInvitationInput().apply { title = "Our day"; message = "Join us!"; coverUrl = url; eventId = 1; guestIdList = listOf(homeGuests().first().id) }
        // The invitation is sent for event 1 to the first listed guest.
        koin.get<SendInvitationUseCase>().sendInvitation(send).value()
        val info = koin.get<GetInvitationInfoUseCase>().run(InvitationInfoEntity::class).value()
        // Only the template saved here is listed.
        assertEquals(listOf(saved.id), info.templateList.map { it.id })
        // The sent invitation must be present and keep its title, cover URL and event.
        assertEquals(listOf("Our day", url, 1), info.invitation!!.run { listOf(title, coverUrl, eventId) })
    }

    @Test
    fun `rsvp email, email confirmation and guest layer`() {
        val guest = homeGuests().first().id
        koin.get<AddGuestEmailUseCase>().execute(guest, "new@mail.example").value()
        assertEquals("new@mail.example", homeGuests().first { it.id == guest }.email)
        // An address without the expected form is rejected with InvalidEmailError rather than
        // saved.
        assertTrue(koin.get<AddGuestEmailUseCase>().execute(guest, "no-email").error() is AddGuestEmailError.InvalidEmailError)
        assertTrue(koin.get<EmailConfirmationUseCase>()("test").value())
        koin.get<SaveGuestLayerInfoUseCase>().save(GuestLayerInfoInput(120)).value()
        // The value saved is read back, with the second value false.
        assertEquals(GuestLayerInfoEntity(120, false), koin.get<GetGuestLayerInfo>().getGuestLayerInfo(GuestLayerInfoEntity::class).value())
    }

    @Test
    fun `offline nothing is requested, and a cached confirmation needs no connection`() {
        // The first call is made online, so the confirmation for this code is fetched and kept.
        koin.get<EmailConfirmationUseCase>()("cached").value()
        // Requests made so far; the offline calls below must not add any.
        val requests = server.requestCount
        online = false
        // The same code is answered offline from what the first call kept.
        assertTrue(koin.get<EmailConfirmationUseCase>()("cached").value())
        // Each uncached call fails with NoInternet instead of reaching the server.
        assertTrue(koin.get<GetAllGuestsUseCase>()(GuestEntity::class).error() is ErrorResponse.NoInternet)
        assertTrue(koin.get<DeleteTable>().deleteTable(1, 1).error() is ErrorResponse.NoInternet)
        assertTrue(koin.get<EditGuestStatusForEventUseCase>().editGuestStatusForEvent(1, listOf(1), 1).error() is ErrorResponse.NoInternet)
        // The count is unchanged, so nothing went to the server while offline.
        assertEquals(requests, server.requestCount)
    }
}
