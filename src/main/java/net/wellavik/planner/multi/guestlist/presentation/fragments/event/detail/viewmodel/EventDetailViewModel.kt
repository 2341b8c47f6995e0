/*
 * The view model behind the event detail screen. The fragment calls reload, and request connects
 * each use case's Single to one of the LiveData fields, running the block on a success. Every
 * change is sent through act, which puts the outcome in actionState and reloads the event with the
 * current selector. The screen therefore always shows server data after an action. The first
 * loaded event is kept for page-view tracking, which trackScreen and closeAnalytics repeat from
 * that stored event.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.addgueststoevent.EventGuestsUseCase
import net.wellavik.core.domain.guest.usecases.addtabletoevent.AddTableUseCase
import net.wellavik.core.domain.guest.usecases.deletetable.DeleteTable
import net.wellavik.core.domain.guest.usecases.editgueststatusforevent.EditGuestStatusForEventUseCase
import net.wellavik.core.domain.guest.usecases.edittable.EditTableUseCase
import net.wellavik.core.domain.guest.usecases.getevent.GetEventUseCase
import net.wellavik.core.domain.guest.usecases.geteventtable.EventTable
import net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent.GuestsNotAddedToEvent
import net.wellavik.core.domain.guest.usecases.gettablelist.GetTableList
import net.wellavik.core.domain.guest.usecases.moveguesttolist.MoveGuestToListUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttomenu.MoveGuestToMenuUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventDetail
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTableDetail
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestsNotAdded
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/**
 * One event: its guests, lists, menus and tables. It adds guests to the event, changes their RSVP
 * status, list or menu, and adds, edits and deletes the event's tables. [viewState] carries the
 * event, [actionState] the outcome of the last action (after which the event is loaded again),
 * [tablesState] a table list or a table with its guests, [notAddedState] the guests to add.
 */
class EventDetailViewModel(
    val eventId: Int,
    private val getEventUC: GetEventUseCase,
    private val guestsNotAddedUC: GuestsNotAddedToEvent,
    private val addGuestsUC: EventGuestsUseCase,
    private val editStatusUC: EditGuestStatusForEventUseCase,
    private val moveToListUC: MoveGuestToListUseCase,
    private val moveToMenuUC: MoveGuestToMenuUseCase,
    private val getTablesUC: GetTableList,
    private val getTableUC: EventTable,
    private val addTableUC: AddTableUseCase,
    private val editTableUC: EditTableUseCase,
    private val deleteTableUC: DeleteTable,
    private val analyticsUtils: TrackingApi
) : ViewModel(), AnalyticsTracker, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    val viewState = MutableLiveData<ViewState>()
    val actionState = MutableLiveData<ViewState>()
    val tablesState = MutableLiveData<ViewState>()
    val notAddedState = MutableLiveData<ViewState>()

    private val tabs = MutableLiveData<List<EventDetailViewType>>()
    val tabList: LiveData<List<EventDetailViewType>> = tabs
    /**
     * Starts on GROUPS, and only selectTab changes it.
     */
    val selectedTab = MutableLiveData(EventDetailViewType.GROUPS)

    /** The guest the list scrolls to once the event is shown again. */
    var selector: Int? = null
        /**
         * Only reload sets it, and act reloads with the current value, so the scroll target
         * survives actions.
         */
        private set

    /**
     * The last loaded event. Being null marks the first load, and it holds the tracking script
     * that trackScreen uses.
     */
    private var detail: EventDetail? = null

    /**
     * The selector is stored before the request starts. The block receives the loaded event, and
     * request is given that same event back.
     */
    fun reload(selector: Int? = null) {
        this.selector = selector
        request(getEventUC.getEvent(eventId, EventDetail::class), viewState) { value ->
            if (detail == null) value.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
            detail = value
            // Menus and tables are tabs only while the event tracks them.
            tabs.value = EventDetailViewType.values().filter {
                // E.g. trackMeals false and seatingChart true leave GROUPS, STATUS, LISTS and
                // TABLES.
                when (it) {
                    EventDetailViewType.MENUS -> value.event.trackMeals
                    EventDetailViewType.TABLES -> value.event.seatingChart
                    else -> true
                }
            }
            value
        }
    }

    fun selectTab(tab: EventDetailViewType) {
        selectedTab.value = tab
    }

    /**
     * The result goes unchanged to notAddedState.
     */
    fun loadGuestsNotAdded() = request(guestsNotAddedUC.fetchGuestsNotAdded(eventId, GuestsNotAdded::class), notAddedState) { it }

    fun addGuests(guestIdList: List<Int>) = act(addGuestsUC.addGuestsToEvent(eventId, guestIdList))

    /** [status] is the RSVP answer: 0 pending, 1 attending, 2 not attending. */
    fun changeStatus(guestIdList: List<Int>, status: Int) = act(editStatusUC.editGuestStatusForEvent(eventId, guestIdList, status))

    fun moveToList(guestIdList: List<Int>, listId: Int) = act(moveToListUC.moveGuests(guestIdList, listId, eventId))

    fun moveToMenu(guestIdList: List<Int>, menuId: Int) = act(moveToMenuUC.moveGuests(guestIdList, menuId, eventId))

    /**
     * The table list and single-table loads share tablesState, so its observers must check which
     * type arrived.
     */
    fun loadTables() = request(getTablesUC.getTableList(eventId, GuestTable::class), tablesState) { it }

    fun loadTable(tableId: Int) = request(getTableUC.fetchEventTable(tableId, eventId, GuestTableDetail::class), tablesState) { it }

    /**
     * done maps the created table to a plain Boolean success, so the call fits act.
     */
    fun addTable(name: String, type: String, seats: Int) =
        act(addTableUC.addTable(eventId, name, type, seats, null, GuestTable::class).done())

    fun editTable(tableId: Int, name: String, type: String, seats: Int) =
        act(editTableUC(eventId, tableId, name, type, seats, null, GuestTable::class).done())

    fun deleteTable(tableId: Int) = act(deleteTableUC.deleteTable(eventId = eventId, tableId = tableId))

    /**
     * Does nothing before the first successful load.
     */
    override fun trackScreen() {
        detail?.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
    }

    /**
     * Closing the analytics sheet re-tracks this screen's page view.
     */
    override fun closeAnalytics() = trackScreen()

    /**
     * Any success becomes Success(true) and a failure passes through as it is. E.g. Success of a
     * table gives Success(true).
     */
    private fun <T> Single<Result<T, ErrorResponse>>.done(): Single<Result<Boolean, ErrorResponse>> = map { result ->
        when (result) {
            is Success -> Success(true)
            is Failure -> result
        }
    }

    /**
     * Success or failure goes to actionState. The event reloads only on success, because only then
     * does the block run.
     */
    private fun act(action: Single<Result<Boolean, ErrorResponse>>) {
        request(action, actionState) { done ->
            reload(selector)
            done
        }
    }

    /**
     * Clears the subscriptions held by the RxSubscriptionManager delegate, so no request outlives
     * the view model.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
