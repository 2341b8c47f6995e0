package net.wellavik.core.domain.guest.data.repositories

import com.google.gson.JsonElement
import io.reactivex.t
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

    override fun getListOfLists(idEvento: Int): t<Result<List<ListEntity>, CustomError>> =
        remoteGuestDS.fetchLists(idEvento).l { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // One item that fails conversion makes the whole list a Failure; no partial
                    // list is returned. An empty list gives an empty Success.
                    Success(result.value.map { it.convert(ListEntity::class) })
                } catch (e: Exception) {
                    // A conversion exception becomes an Unexpected failure carrying the cause, so
                    // callers see it as a Result value rather than a thrown error.
                    Failure(Unexpected(cause = e))
                }
            }
        }

    override fun addList(idEvento: Int, name: String): t<Result<ListEntity, CustomError>> =
        remoteGuestDS.createList(idEvento, name)
            .l { result -> convertResult(result, ListEntity::class) }

    // The data source takes the list id before the event id.
    override fun editList(idEvento: Int, idList: Int, name: String): t<Result<ListEntity, CustomError>> =
        remoteGuestDS.updateList(idList, idEvento, name)
            .l { result -> convertResult(result, ListEntity::class) }

    /**
     * The list id goes before the event id, as in updateList. The Boolean result is passed through
     * without conversion.
     */
    override fun deleteList(idEvento: Int, idList: Int): t<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteList(idList, idEvento)

    /* ---------- TABLE OPERATIONS ---------- */

    override fun getTableList(idEvento: Int): t<Result<List<TableEntity>, CustomError>> =
        remoteGuestDS.fetchTables(idEvento).l { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // One table that fails conversion fails the whole list.
                    Success(result.value.map { it.convert(TableEntity::class) })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /**
     * The data source takes type before name; swapping them would silently store the name as the
     * type. A null position is passed through unchanged.
     */
    override fun addTable(
        idEvento: Int,
        name: String,
        type: String,
        seatCount: Int,
        position: Int?,
    ): t<Result<TableEntity, CustomError>> =
        remoteGuestDS.createTable(idEvento, type, name, seatCount, position)
            .l { result -> convertResult(result, TableEntity::class) }

    /**
     * The event id comes before the table id here, and type comes before name, which is the
     * reverse of the parameter order.
     */
    override fun editTable(
        eventId: Int,
        tableId: Int,
        name: String,
        type: String,
        seatCount: Int,
        position: Int?,
    ): t<Result<TableEntity, CustomError>> =
        remoteGuestDS.updateTable(eventId, tableId, type, name, seatCount, position)
            .l { result -> convertResult(result, TableEntity::class) }

    /**
     * Unlike deleteList, the event id goes first here.
     */
    override fun deleteTable(idEvento: Int, idMesa: Int): t<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteTable(idEvento, idMesa)

    /**
     * A null byMesaActual is passed through as is; only byWorkspace is required.
     */
    override fun getTable(
        byMesaActual: Int?,
        byWorkspace: Int,
    ): t<Result<TableResponseEntity, CustomError>> =
        remoteGuestDS.fetchTableResponse(byMesaActual, byWorkspace)
            .l { result -> convertResult(result, TableResponseEntity::class) }

    /* ---------- MENU ---------- */

    override fun getEventMenu(idEvento: Int): t<Result<List<MenuItemEntity>, CustomError>> =
        remoteGuestDS.fetchMenuItems(idEvento).l { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // One menu item that fails conversion fails the whole list.
                    Success(result.value.map { it.convert(MenuItemEntity::class) })
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }

    override fun addMenu(idEvento: Int, title: String): t<Result<MenuItemEntity, CustomError>> =
        remoteGuestDS.createMenuItem(idEvento, title)
            .l { result -> convertResult(result, MenuItemEntity::class) }

    // The data source takes the menu id before the event id.
    override fun editMenu(idEvento: Int, idMenu: Int, title: String): t<Result<MenuItemEntity, CustomError>> =
        remoteGuestDS.updateMenuItem(idMenu, idEvento, title)
            .l { result -> convertResult(result, MenuItemEntity::class) }

    /**
     * Only the event id is sent; no menu id is given to the data source.
     */
    override fun deleteMenu(idEvento: Int): t<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteMenu(idEvento)

    /* ---------- GUESTS NOT ADDED ---------- */

    override fun getGuestListNotAdded(idEvento: Int): t<Result<EventGuestsNotAddedEntity, CustomError>> =
        remoteGuestDS.fetchGuestsNotAdded(idEvento).l { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    // A single object is converted here, and a conversion exception becomes an
                    // Unexpected failure, as with the list fetches.
                    Success(result.value.convert(EventGuestsNotAddedEntity::class))
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }

    /* ---------- EVENT ANALYTICS ---------- */

    override fun getEventAnalytics(idEvento: Int): t<Result<EventAnalyticsEntity, CustomError>> =
        remoteGuestDS.fetchEventAnalyticsFor(idEvento)
            .l { result -> convertResult(result, EventAnalyticsEntity::class) }

    /**
     * This takes no event id but yields the same entity type as getEventAnalytics.
     */
    override fun getHomeAnalytics(): t<Result<EventAnalyticsEntity, CustomError>> =
        remoteGuestDS.fetchHomeAnalytics()
            .l { result -> convertResult(result, EventAnalyticsEntity::class) }

    /* ---------- EVENT DETAILS ---------- */

    override fun getEvent(idEvento: Int): t<Result<EventDetailEntity, CustomError>> =
        remoteGuestDS.fetchEventDetail(idEvento)
            .l { result -> convertResult(result, EventDetailEntity::class) }

    /**
     * The Boolean result is passed through without conversion.
     */
    override fun updateEvent(
        eventId: Int,
        title: String,
        firstOption: Boolean,
        secondOption: Boolean,
    ): t<Result<Boolean, CustomError>> = remoteGuestDS.updateEvent(eventId, title, firstOption, secondOption)

    /**
     * The Int result is passed through unchanged.
     */
    override fun createEvent(
        title: String,
        firstOption: Boolean,
        secondOption: Boolean,
    ): t<Result<Int, CustomError>> = remoteGuestDS.createEvent(title, firstOption, secondOption)

    /* ---------- OTHERS / SETTINGS ---------- */

    override fun getTrackingData(): t<Result<JsonElement, CustomError>> =
        remoteGuestDS.fetchTrackingData().l { result -> convertResult(result, JsonElement::class) }

    /**
     * This form is per event, while getEventSettings takes no id and yields a JsonElement.
     */
    override fun getEventSettingsForm(eventId: Int): t<Result<EventFormEntity, CustomError>> =
        remoteGuestDS.fetchEventForm(eventId)
            .l { result -> convertResult(result, EventFormEntity::class) }

    override fun getEventSettings(): t<Result<JsonElement, CustomError>> =
        remoteGuestDS.fetchEventSettings().l { result -> convertResult(result, JsonElement::class) }

    /* ---------- GUESTS MOVEMENTS ---------- */

    override fun assignGuestsToTable(eventId: Int, guestIdList: List<Int>, tableId: Int): t<Result<Boolean, CustomError>> =
        remoteGuestDS.assignGuestsToTable(eventId, guestIdList, tableId)

    // The data source takes the guest entity id before the event id.
    override fun removeGuestFromTable(idEvento: Int, idInvitadoListaEntidad: Int): t<Result<Boolean, CustomError>> =
        remoteGuestDS.removeGuestFromTable(idInvitadoListaEntidad, idEvento)

    /**
     * The event id goes first here, unlike removeGuestFromTable.
     */
    override fun removeGuestsFromTable(idEvento: Int, guestIdList: List<Int>): t<Result<Boolean, CustomError>> =
        remoteGuestDS.removeGuestsFromTable(idEvento, guestIdList)

    /**
     * The event id goes first, and the guest ids are passed as one list.
     */
    override fun removeGuestsFromEvent(idEvento: Int, guestIdList: List<Int>): t<Result<Boolean, CustomError>> =
        remoteGuestDS.removeGuestsFromEvent(idEvento, guestIdList)
}
