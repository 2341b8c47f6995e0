/*
 * Turns remote guest-event calls into domain results, one data-source call per method and no
 * shared state besides the data source, so methods can be called in any order. Reads that return a
 * collection convert each element inside an explicit try/catch that maps any exception to
 * Unexpected. Most single-object reads use convertResult from Converter. Writes that return
 * Boolean or Int pass the data source result through unchanged. Several methods reorder their ids
 * or arguments before the call, so the data source signatures must be checked when editing.
 */
package net.wellavik.core.domain.guest.data.repositories

import com.google.gson.JsonElement
import io.reactivex.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.RemoteGuestDataSource
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventAnalyticsEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

/**
 * Implementation of [GuestEventRepository] for guest-event management: tables, menus,
 * lists and event analytics.
 *
 * All calls are delegated to [RemoteGuestDataSource]; remote models are converted
 * to domain entities.
 *
 * @property remoteGuestDS Remote guest data source.
 */
class GuestRepositoryImpl2(
    private val remoteGuestDS: RemoteGuestDataSource,
) : GuestEventRepository, Converter {

    /* ---------- LIST OPERATIONS ---------- */

    override fun getListOfLists(idEvento: Int): Single<Result<List<ListEntity>, CustomError>> =
        remoteGuestDS.fetchLists(idEvento).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // Each remote element is converted in order, and one failed conversion aborts
                    // the whole list. For example, with three lists where the third throws, the
                    // caller gets Failure(Unexpected) and neither of the first two. An empty
                    // remote list yields Success with an empty list.
                    Success(result.value.map { it.convert(ListEntity::class) })
                } catch (e: Exception) {
                    // Only exceptions thrown during conversion land here, because a Failure from
                    // the data source is returned unchanged by the branch above. The exception is
                    // caught inside map, so the Single still emits a Failure value rather than
                    // signalling an error.
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /**
     * Event id and name go to the data source in the same order. The created list is converted
     * through convertResult rather than the explicit try/catch used for collections.
     */
    override fun addList(idEvento: Int, name: String): Single<Result<ListEntity, CustomError>> =
        remoteGuestDS.createList(idEvento, name)
            .map { result -> result.convertResult(ListEntity::class) }

    // createGuestList is the data source's update of a list.
    override fun editList(idEvento: Int, idList: Int, name: String): Single<Result<ListEntity, CustomError>> =
        remoteGuestDS.createGuestList(idEvento, idList, name)
            .map { result -> result.convertResult(ListEntity::class) }

    /**
     * The list id goes before the event id. The Boolean result is passed through
     * without conversion.
     */
    override fun deleteList(idEvento: Int, idList: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteList(idList, idEvento)

    /* ---------- TABLE OPERATIONS ---------- */

    override fun getTableList(idEvento: Int): Single<Result<List<TableEntity>, CustomError>> =
        remoteGuestDS.fetchTables(idEvento).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // Tables use the same all-or-nothing conversion as getListOfLists. An empty
                    // remote list stays Success with an empty list, while a single bad element
                    // turns the whole result into Failure.
                    Success(result.value.map { it.convert(TableEntity::class) })
                } catch (e: Exception) {
                    // The conversion exception is kept as the cause of Unexpected, so it can still
                    // be inspected by whoever handles the Failure.
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /**
     * Type is passed before name, the reverse of this method's parameter order. A null position is
     * forwarded as is.
     */
    override fun addTable(
        idEvento: Int,
        name: String,
        type: String,
        seatCount: Int,
        position: Int?,
    ): Single<Result<TableEntity, CustomError>> =
        remoteGuestDS.createTable(idEvento, type, name, seatCount, position)
            .map { result -> result.convertResult(TableEntity::class) }

    /**
     * The table id comes before the event id here, and type comes before name, which is the
     * reverse of the parameter order.
     */
    override fun editTable(
        eventId: Int,
        tableId: Int,
        name: String,
        type: String,
        seatCount: Int,
        position: Int?,
    ): Single<Result<TableEntity, CustomError>> =
        remoteGuestDS.updateTable(tableId, eventId, type, name, seatCount, position)
            .map { result -> result.convertResult(TableEntity::class) }

    /**
     * Unlike deleteList, the event id goes first and the table id second. The Boolean outcome is
     * returned without conversion.
     */
    override fun deleteTable(idEvento: Int, idMesa: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteTable(idEvento, idMesa)

    /**
     * A null byMesaActual is forwarded unchanged together with byWorkspace. The response is
     * converted to TableResponseEntity.
     */
    override fun getTable(
        byMesaActual: Int?,
        byWorkspace: Int,
    ): Single<Result<TableResponseEntity, CustomError>> =
        remoteGuestDS.fetchTableResponse(byMesaActual, byWorkspace)
            .map { result -> result.convertResult(TableResponseEntity::class) }

    /* ---------- MENU ---------- */

    override fun getEventMenu(idEvento: Int): Single<Result<List<MenuItemEntity>, CustomError>> =
        remoteGuestDS.fetchMenuItems(idEvento).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // Menu items follow the same per-element conversion, so one bad item fails the
                    // whole menu.
                    Success(result.value.map { it.convert(MenuItemEntity::class) })
                } catch (e: Exception) {
                    // Only conversion errors become Unexpected here, and data source failures
                    // never reach this branch.
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /**
     * Event id and title are forwarded in order, and the single returned item is converted to
     * MenuItemEntity.
     */
    override fun addMenu(idEvento: Int, title: String): Single<Result<MenuItemEntity, CustomError>> =
        remoteGuestDS.fetchMenuItem(idEvento, title)
            .map { result -> result.convertResult(MenuItemEntity::class) }

    // createMenuItem is the data source's update of a menu.
    override fun editMenu(idEvento: Int, idMenu: Int, title: String): Single<Result<MenuItemEntity, CustomError>> =
        remoteGuestDS.createMenuItem(idEvento, idMenu, title)
            .map { result -> result.convertResult(MenuItemEntity::class) }

    /**
     * The event id goes first, then the menu id.
     */
    override fun deleteMenu(idEvento: Int, idMenu: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteMenu(idEvento, idMenu)

    /* ---------- GUESTS NOT ADDED ---------- */

    override fun getGuestListNotAdded(idEvento: Int): Single<Result<EventGuestsNotAddedEntity, CustomError>> =
        remoteGuestDS.fetchGuestsNotAdded(idEvento).map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // The remote value here is one object rather than a collection. It is still
                    // converted inside the same explicit try/catch as the list reads, instead of
                    // through convertResult.
                    Success(result.value.convert(EventGuestsNotAddedEntity::class))
                } catch (e: Exception) {
                    // An exception from converting the single object becomes Failure(Unexpected)
                    // with that exception as its cause.
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /* ---------- EVENT ANALYTICS ---------- */

    override fun getEventAnalytics(idEvento: Int): Single<Result<EventAnalyticsEntity, CustomError>> =
        remoteGuestDS.fetchEventAnalyticsFor(idEvento)
            .map { result -> result.convertResult(EventAnalyticsEntity::class) }

    /**
     * Takes no event id and otherwise mirrors getEventAnalytics, producing the same
     * EventAnalyticsEntity type.
     */
    override fun getHomeAnalytics(): Single<Result<EventAnalyticsEntity, CustomError>> =
        remoteGuestDS.fetchEventAnalytics()
            .map { result -> result.convertResult(EventAnalyticsEntity::class) }

    /* ---------- EVENT DETAILS ---------- */

    override fun getEvent(idEvento: Int): Single<Result<EventDetailEntity, CustomError>> =
        remoteGuestDS.fetchEventDetail(idEvento)
            .map { result -> result.convertResult(EventDetailEntity::class) }

    /**
     * All four arguments are forwarded in their declared order, and the Boolean result is returned
     * without conversion.
     */
    override fun updateEvent(
        eventId: Int,
        title: String,
        firstOption: Boolean,
        secondOption: Boolean,
    ): Single<Result<Boolean, CustomError>> = remoteGuestDS.updateEvent(eventId, title, firstOption, secondOption)

    /**
     * The title and both options are forwarded in order, and the Int result is returned
     * unconverted.
     */
    override fun createEvent(
        title: String,
        firstOption: Boolean,
        secondOption: Boolean,
    ): Single<Result<Int, CustomError>> = remoteGuestDS.createEvent(title, firstOption, secondOption)

    /* ---------- OTHERS / SETTINGS ---------- */

    override fun getTrackingData(): Single<Result<JsonElement, CustomError>> =
        remoteGuestDS.fetchRawJson().map { result -> result.convertResult(JsonElement::class) }

    /**
     * The eventId is forwarded, and the returned form is converted to EventFormEntity.
     */
    override fun getEventSettingsForm(eventId: Int): Single<Result<EventFormEntity, CustomError>> =
        remoteGuestDS.fetchEventForm(eventId)
            .map { result -> result.convertResult(EventFormEntity::class) }

    /**
     * Takes no event id. The result is converted to the generic JsonElement type, as
     * getTrackingData does, rather than to a domain entity.
     */
    override fun getEventSettings(): Single<Result<JsonElement, CustomError>> =
        remoteGuestDS.fetchFormDefaults().map { result -> result.convertResult(JsonElement::class) }

    /* ---------- GUESTS MOVEMENTS ---------- */

    override fun assignGuestsToTable(eventId: Int, guestIdList: List<Int>, tableId: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.unassignGuests(guestIdList, tableId, eventId)

    /**
     * The event id and then the guest id list are forwarded in that order, and an empty list is
     * passed on as is. The Boolean result passes through unconverted.
     */
    override fun removeGuestsFromEvent(idEvento: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.updateRsvpStatus(idEvento, guestIdList)

    /**
     * Only the event id is forwarded, and the Boolean result passes through unconverted.
     */
    override fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>> = remoteGuestDS.removeInvitation(eventId)

    /**
     * The event id and guest ids keep their parameter order, and the Boolean result passes through
     * unconverted.
     */
    override fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.assignMenuItems(eventId, guestIdList)

    /**
     * The guest list comes first, then the event id, then status, which differs from this method's
     * parameter order. The Boolean result passes through unconverted.
     */
    override fun editGuestStatus(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.assignGuestsToSeats(guestIdList, eventId, status)
}
