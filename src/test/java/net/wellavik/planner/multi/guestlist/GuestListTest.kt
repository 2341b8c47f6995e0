/*
 * These tests run the guest-list features against a real Koin graph and a stub backend under
 * Robolectric, and check results through the view models and fragments. JUnit builds a new
 * instance for each test, so every test starts its own Koin graph and StubBackend, and tearDown
 * stops both. Most tests call an action on a view model and then poll its LiveData<ViewState> with
 * await. await idles the main looper between reads until the expected state appears. The UI tests
 * build activities, attach fragments, lay out views by hand and read their text.
 */
package net.wellavik.planner.multi.guestlist

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.*
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.wellavik.core.core_domain_user.providers.*
import net.wellavik.core.domain.guest.di.guestModule
import net.wellavik.core.domain.guest.usecases.getevent.GetEventErrorResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.multi.guestlist.presentation.commons.model.*
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.groupform.GroupFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.di.guestListModule
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel.EventDetailViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.*
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.viewmodel.EventFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.HomeViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.GuestFormFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.GuestSaved
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.viewmodel.GuestFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.adapters.items.GuestTableItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestSeatingSource
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.viewmodel.MoveTableViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.SendLinkFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsState
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel.PendingGuestsViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.*
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.RsvpEditOnlineInvitationsViewModel
import net.wellavik.planner.ui.views.basicinputform.EntityEvent
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.*
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuestListTest {
    /**
     * A new stub backend is started for each test instance and shut down in tearDown.
     */
    private val server = StubBackend.start()
    /**
     * The lambda passed to guestModule returns this field each time it is called, so a test that
     * sets it to false changes that lambda's answer for every later call.
     */
    private var online = true
    private val api = "https://bpapi.weddingsite.example"
    /**
     * startKoin registers a global context. Every test creates it again, so stopKoin in tearDown
     * must run first, or the next startKoin fails because an application is already started.
     */
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        // UserProvider is bound as a single in an inline module, next to the library modules.
        modules(
            httpClientModule(null), preferencesLibraryModule(), eventsModule(), trackingModule(),
            module { single<UserProvider> { UserProviderImpl() } }, guestModule("$api/tools/", "$api/core/") { online }, guestListModule()
        )
    }.koin

    @After
    fun tearDown() {
        // Koin is stopped before the server, while the backend is still up.
        stopKoin()
        server.shutdown()
    }

    /**
     * Each of up to 2000 rounds idles the main looper, so posted LiveData updates and callbacks
     * run, then returns the first non-null value. The 5 ms sleeps add up to about 10 s before the
     * timeout error.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(2000) {
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /**
     * Fails at once with the error text if the state is Error. Otherwise it keeps polling until
     * the state is Content whose value casts to T, so a Content of another type, such as a loading
     * value, is skipped.
     */
    private inline fun <reified T> LiveData<ViewState>.content(): T =
        await { (value as? ViewState.Error)?.let { throw AssertionError("${it.error}") }; (value as? ViewState.Content)?.value as? T }
    /**
     * Waits for an Error state and returns its payload. A Content state does not end the wait, so
     * a call that succeeds ends in the timeout error.
     */
    private fun LiveData<ViewState>.error(): Any = await { (value as? ViewState.Error)?.error }
    /**
     * read inspects whatever the LiveData holds after action returns. A matching value left from
     * an earlier call satisfies it as well.
     */
    private fun <T> LiveData<ViewState>.on(action: () -> Unit, read: LiveData<ViewState>.() -> T): T { action(); return read() }
    /**
     * Refreshes a HomeViewModel taken from Koin and waits for its GuestHome.
     */
    private fun home() = koin.get<HomeViewModel>().run { viewState.on({ refreshGuests() }) { content<GuestHome>() } }
    /**
     * Flattens every group's guests plus each guest's relatedGuestList, one level deep, so linked
     * guests are found as well.
     */
    private fun listed() = home().groups.flatMap { it.guests + it.guests.flatMap { g -> g.relatedGuestList } }
    private fun event(id: Int = 1) = koin.get<EventDetailViewModel> { parametersOf(id) }
    /**
     * guestId null opens a new-guest form. The form waits for any Content after load, so
     * guestForm.guest has a value before callers edit it.
     */
    private fun form(guestId: Int?, parentId: Int? = null) =
        koin.get<GuestFormViewModel> { parametersOf(guestId, parentId, 1) }.apply { load(); viewState.content<Any>() }
    /**
     * Saves and waits for GuestSaved, whose guestId the tests use afterwards.
     */
    private fun GuestFormViewModel.saved() = viewState.on({ save() }) { content<GuestSaved>() }

    @Test
    fun `a guest added is in the event, then edited, linked, unlinked and deleted`() {
        // The name is written straight into the form's guest object, and save then sends it.
        val id = form(null).apply { guestForm.guest.value!!.name = "Carla" }.saved().guestId
        assertTrue(event().run { viewState.on({ reload() }) { content<EventDetail>() } }.guests.any { it.id == id && it.name == "Carla" })
        form(id).apply { guestForm.guest.value!!.lastName = "Diaz" }.saved()
        assertEquals("Diaz", listed().single { it.id == id }.lastName)
        // This step depends on a guest named Ana being listed.
        val ana = listed().first { it.name == "Ana" }.id
        val link = form(null, parentId = ana)
        // The suggestion stream is subscribed with a test observer before the search is pushed, so
        // the emitted list is captured. awaitCount(1) waits for one emission, and single requires
        // exactly one suggestion in it.
        val suggestions = link.receivedSuggestionList.test()
        link.nameSearch.onNext("Carla")
        val carla = suggestions.awaitCount(1).values().first().single()
        // Copying Carla's id and name into the form links the existing guest to Ana.
        link.guestForm.guest.value!!.apply { this.id = carla.id; name = carla.name }
        link.saved()
        // Ana's related guests must be exactly the one new guest.
        assertEquals(listOf(id), listed().single { it.id == ana }.relatedGuestList.map { it.id })
        val vm = koin.get<HomeViewModel>()
        vm.actionState.on({ vm.unlinkGuest(id, ana) }) { content<Boolean>() }
        // Unlinking empties Ana's related list, but the guest itself must still be listed.
        assertTrue(listed().single { it.id == ana }.relatedGuestList.isEmpty() && listed().any { it.id == id })
        vm.actionState.on({ vm.deleteGuests(listOf(id)) }) { content<Boolean>() }
        assertTrue(listed().none { it.id == id })
    }

    @Test
    fun `an event is created and deleted, a short name is refused, a gone one is not found`() {
        val create = koin.get<EventFormViewModel> { parametersOf(null) }
        // A two-character name must be refused with EventFormNameError.
        create.save("ab", true, true)
        assertTrue(create.viewState.error() is EventFormError.EventFormNameError)
        val newId = create.viewState.on({ create.save("Dinner", true, false) }) { content<EventFormState.EventCreatedState>() }.newId
        assertTrue(home().events.any { it.id == newId && it.title == "Dinner" })
        val delete = koin.get<EventFormViewModel> { parametersOf(newId) }
        delete.viewState.on({ delete.deleteEvent() }) { content<EventFormState.EventDeletedState>() }
        // Reloading the deleted event's id must yield EventDetailFetchError.
        assertTrue(event(newId).run { viewState.on({ reload() }) { error() } } is GetEventErrorResponse.EventDetailFetchError)
    }

    @Test
    fun `a table edited keeps its event and a guest moves to it`() {
        val detail = event()
        // Adds a round table for 8 to event 1 and waits for the Boolean action result.
        detail.actionState.on({ detail.addTable("Table 1", "round", 8) }) { content<Boolean>() }
        // single makes the test fail unless event 1 has exactly one table after the add.
        val table = detail.tablesState.on({ detail.loadTables() }) { content<List<GuestTable>>() }.single()
        detail.actionState.on({ detail.editTable(table.id, "Family", table.type, 10) }) { content<Boolean>() }
        val edited = detail.tablesState.on({ detail.loadTables() }) { content<List<GuestTable>>() }.single()
        // eventId, name and size are compared as one list, so a single assertion reports all
        // three.
        assertEquals(listOf(1, "Family", 10), listOf(edited.eventId, edited.name, edited.size))
        val guest = listed().first().id
        // An anonymous GuestSeatingSource supplies event 1, the edited table and one selection for
        // the guest.
        val move = koin.get<MoveTableViewModelImpl> {
            parametersOf(object : GuestSeatingSource {
                override fun eventId() = 1
                override fun tables() = listOf(GuestSeatingSource.Table(table.id, "Family", 10))
                override fun selections() = listOf(GuestSeatingSource.Selection(guest, null, true))
            })
        }
        move.selectTable(table.id)
        move.save()
        // Waits for any Content on the move view model before the table is read.
        await { (move.getViewState().value as? ViewState.Content)?.value }
        // The table detail must now hold exactly the moved guest.
        assertEquals(listOf(guest), detail.tablesState.on({ detail.loadTable(table.id) }) { content<GuestTableDetail>() }.guests.map { it.id })
    }

    @Test
    fun `a confirmed pending guest is listed and not deleted, a rejected one is gone`() {
        // Counts how often the callback given to the view model runs.
        var refreshed = 0
        val pending = koin.get<PendingGuestsViewModelImpl> { parametersOf({ refreshed++ }) }
        // Destructuring takes the first two pending ids. With fewer than two entries the list's
        // component2 throws.
        val (first, second) = pending.viewState.on({ pending.reload() }) { content<PendingGuestsState.Loaded>() }.pendingList.map { it.id }
        pending.viewState.on({ pending.showGuestConfirmed(first) }) { content<PendingGuestsState.GuestRemoved>() }
        // The rejection is not read from viewState. The test waits until the id appears in
        // selectedGuestIds.
        pending.showGuestRejected(second)
        await { second.takeIf { it in pending.selectedGuestIds } }
        // Across the confirm and the reject, the callback must have run twice.
        assertEquals(2, refreshed)
        assertTrue(listed().any { it.id == first } && listed().none { it.id == second })
    }

    @Test
    fun `an invitation is checked, its cover uploaded and its template saved`() {
        val editor = koin.get<RsvpEditOnlineInvitationsViewModel>()
        editor.getViewStateData().on({ editor.initialize() }) { content<InvitationViewState.InvitationLoaded>() }
        editor.saveTemplate()
        // An empty form fails on the title first. Once the title and names are set, the date is
        // the next missing field.
        assertTrue(editor.getViewStateData().error() is InvitationValidationError.MissingTitle)
        listOf(FormValue.TitleValue("Our wedding"), FormValue.UserNameValue("Ana"), FormValue.PartnerNameValue("Luis"))
            .forEach { editor.updateForm(it, false) }
        editor.saveTemplate()
        assertTrue(editor.getViewStateData().error() is InvitationValidationError.MissingDate)
        listOf(FormValue.DateValue(1_800_000_000L), FormValue.LocationAndVendorValue("Madrid", null), FormValue.MessageValue("Come!"))
            .forEach { editor.updateForm(it, false) }
        // A three-byte temporary .jpg file is written and passed to uploadCover.
        val cover = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        editor.getViewStateData().on({ editor.uploadCover(cover) }) { content<InvitationViewState.CoverUploaded>() }
        editor.getViewStateData().on({ editor.saveTemplate() }) { content<InvitationViewState.TemplateSelected>() }
        // After saving, the template list must hold one entry named by the title.
        assertEquals(listOf("Our wedding"), editor.getTemplates().map { it.name })
    }

    @Test
    fun `a group is added, renamed and deleted, a nameless one is refused`() {
        val groups = koin.get<GroupFormViewModel>()
        // Runs the action, then reads the current event through peekContent. It skips
        // Content(EntityEvent.Loading), so the result is the outcome that follows loading.
        fun step(action: () -> Unit): ViewState {
            action()
            return await { groups.getViewStateLiveData().value?.peekContent()?.takeIf { it != ViewState.Content(EntityEvent.Loading) } }
        }
        // The casts throw if the step ended in Error or in a different EntityEvent.
        val id = ((step { groups.saveInputText("Work") } as ViewState.Content).value as EntityEvent.EntityAdded).entityId
        assertTrue(home().groups.any { it.id == id && it.name == "Work" })
        step { groups.updateEntity(id, "Office") }
        assertTrue(home().groups.any { it.id == id && it.name == "Office" })
        step { groups.removeEntity(id) }
        assertTrue(home().groups.none { it.id == id })
        // An empty name must end in an Error state.
        assertTrue(step { groups.saveInputText("") } is ViewState.Error)
    }

    @Test
    fun `without a connection the home is a no-internet error`() {
        // Set before the HomeViewModel is fetched, so the online lambda already returns false when
        // the refresh runs.
        online = false
        assertTrue(koin.get<HomeViewModel>().run { viewState.on({ refreshGuests() }) { error() } } is ErrorResponse.NoInternet)
    }

    @Test
    fun `the guest-list home shows its groups and, opened, their guests`() {
        // setup runs the activity through create, start and resume.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its RecyclerView can be found right
        // away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GuestListFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView only lays out rows after measure and layout. Fixed sizes of 1080 by 20000
        // give it room for many rows, and only its current children are returned.
        fun rows() = list.run {
            measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
            layout(0, 0, 1080, 20000)
            (0 until childCount).map { getChildAt(it) }
        }
        val family = await { rows().firstOrNull { texts(it).contains("Family") } }
        // Before the group is opened, no row may show the guest's full name.
        assertTrue(rows().flatMap(::texts).none { it.contains("Ana Garcia") })
        family.performClick()
        // After the click, the test waits until a row shows the guest.
        await { rows().flatMap(::texts).firstOrNull { it.contains("Ana Garcia") } }
    }

    @Test
    fun `a table row that showed a full table shows an open table's seats in the plain colour`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val table = GuestTableInfo.Table(1, "Family", 10, 4)
        // Inflates the row with a FrameLayout as parent for layout params without attaching it. It
        // binds a GuestTableItem once per flag, in order, onto the same view and returns its seats
        // TextView.
        fun row(vararg highlights: Boolean) = LayoutInflater.from(activity).inflate(R.layout.item_guest_table, FrameLayout(activity), false)
            .also { row -> highlights.forEach { GuestTableItem(table, it).bindView(row, 0) } }.findViewById<TextView>(R.id.tableSeats)
        // Binding true and then false must leave the same colour as binding false alone.
        assertEquals(row(false).currentTextColor, row(true, false).currentTextColor)
    }

    @Test
    fun `the send-link sheet that a recreated screen restores still shares the website's link`() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // showNow adds the sheet synchronously under the tag that is later used to find it.
        SendLinkFragment.newInstance("https://www.weddingsite.example/web/ana-and-luis").showNow(screen.get().supportFragmentManager, "sendLink")
        // recreate destroys and rebuilds the activity, and screen.get() then returns the new one.
        // The sheet is looked up in the rebuilt fragment manager.
        val sheet = screen.recreate().get().supportFragmentManager.findFragmentByTag("sendLink")!!
        // Idling lets pending main-looper work run before the restored sheet's view is used.
        shadowOf(getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.action).performClick()
        // The shadow records the intent that the click started.
        val shared = shadowOf(screen.get()).nextStartedActivityForResult.intent
        assertEquals("Answer our wedding invitation here: https://www.weddingsite.example/web/ana-and-luis", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `a guest form rebuilt by a rotation no longer shows its errors in the form it replaced`() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // showNow attaches the form synchronously under the "form" tag.
        GuestFormFragment.create(null, null, 1, null).showNow(screen.get().supportFragmentManager, "form")
        val old = screen.get().supportFragmentManager.findFragmentByTag("form")!!.requireView()
        // Waits until the old form has filled its group label before the activity is recreated.
        await { old.findViewById<FormLabelView>(R.id.groupLabelView).text?.takeIf { it.isNotEmpty() } }
        val form = screen.recreate().get().supportFragmentManager.findFragmentByTag("form")!!.requireView()
        shadowOf(getMainLooper()).idle()
        form.findViewById<View>(R.id.saveButton).performClick() // no name: the name field shows its error
        await { form.findViewById<TextView>(R.id.errorView).text.takeIf { it.isNotEmpty() } }
        // The view from before recreation must keep an empty error text.
        assertEquals("", old.findViewById<TextView>(R.id.errorView).text.toString())
    }

    /**
     * Collects text depth-first in child order. TextView subclasses count as text, and any other
     * leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
