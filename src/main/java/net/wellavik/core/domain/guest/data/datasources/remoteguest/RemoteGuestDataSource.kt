/*
 * Declares the remote calls for guests, events, groups, lists, tables, seating, menus,
 * invitations, websites and form data. Each returns an RxJava Single that emits a Result with a
 * CustomError on the failure side. Callers subscribe to start a call and then branch on Success or
 * Failure. Many write calls report only a Boolean, so changed data must be fetched again to be
 * seen. Ids are mostly Int, but some menu and guest ids are Strings, and several methods take the
 * same Int ids in different orders.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest

import com.google.gson.JsonElement
import io.reactivex.Single
import java.io.File
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventAnalyticsEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteGuestDataSource {
    /**
     * Scoped to one event id, while fetchAllGuests takes no id. Both return lists of the same
     * RemoteGuestEntity, so one mapper serves both.
     */
    fun fetchGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>>
    fun fetchAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>>
    /**
     * Takes a free-text query and returns the same guest entity list as the fetch methods.
     */
    fun searchGuests(query: String): Single<Result<List<RemoteGuestEntity>, CustomError>>
    /**
     * Creates an event and gives its id; the two flags go out as 0/1.
     */
    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>>
    /**
     * Returns one wrapper entity for the event, not a List.
     */
    fun fetchGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>>
    /**
     * Reports only a Boolean, so the imported guests are not returned and must be fetched again.
     */
    fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>>
    /**
     * Returns the stored guest info entity. updateGuest takes the same input type plus the guest
     * id.
     */
    fun addGuest2(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>
    fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>
    /**
     * deleteGuests, unsubscribeGuests and confirmGuests each take a List<Int> and report one
     * Boolean for the whole batch, not a per-id outcome.
     */
    fun deleteGuests(guestIds: List<Int>): Single<Result<Boolean, CustomError>>
    /**
     * clearGuests and syncGuests take no arguments, so the caller cannot narrow their scope.
     */
    fun clearGuests(): Single<Result<Boolean, CustomError>>
    fun unsubscribeGuests(guestIds: List<Int>): Single<Result<Boolean, CustomError>>
    fun confirmGuests(guestIds: List<Int>): Single<Result<Boolean, CustomError>>
    fun syncGuests(): Single<Result<Boolean, CustomError>>
    /**
     * The order here is eventId then tableId. deleteList takes listId then eventId, and
     * updateTable takes tableId then eventId. All are Int, so a swapped pair still compiles.
     */
    fun deleteTable(eventId: Int, tableId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Takes the same title and flags as createEvent plus the event id, but reports a Boolean
     * instead of an id.
     */
    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>>
    /**
     * Takes no seat position, unlike the four seating methods below.
     */
    fun moveGuestsToTable(guestIds: List<Int>, tableId: Int): Single<Result<Boolean, CustomError>>

    /**
     * fetchGroup takes an event id and a name, while fetchGroupByName takes the name alone. Both
     * return the same group entity.
     */
    fun fetchGroup(eventId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>>
    fun fetchGroupByName(name: String): Single<Result<RemoteGroupEntity, CustomError>>
    /**
     * The order is guestIds then groupId.
     */
    fun addGuestsToGroup(guestIds: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>

    fun fetchLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>>
    fun createList(eventId: Int, name: String): Single<Result<RemoteListEntity, CustomError>>
    /**
     * guestId is a String here, although guest ids elsewhere in this interface are Int, so callers
     * pass its text form.
     */
    fun createGuestList(eventId: Int, groupId: Int, guestId: String): Single<Result<RemoteListEntity, CustomError>>

    /**
     * height is nullable but width is not. updateTable repeats these parameters after a leading
     * tableId and also returns the table entity.
     */
    fun createTable(eventId: Int, layoutId: String, shapeId: String, width: Int, height: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun updateTable(tableId: Int, eventId: Int, layoutId: String, shapeId: String, width: Int, height: Int?): Single<Result<RemoteTableEntity, CustomError>>
    fun fetchTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>>
    /**
     * eventId is nullable here, unlike in fetchTables, so a table response can be asked for with
     * only the table id.
     */
    fun fetchTableResponse(eventId: Int?, tableId: Int): Single<Result<RemoteTableResponseEntity, CustomError>>
    fun deleteList(listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * tableId comes first here, while unassignGuests, seatGuests and assignGuestsToSeats put
     * guestIds first. tableId and position are both Int, so named arguments guard against mixing
     * them up.
     */
    fun assignGuestsToTable(tableId: Int, guestIds: List<Int>, position: Int): Single<Result<Boolean, CustomError>>
    fun unassignGuests(guestIds: List<Int>, tableId: Int, position: Int): Single<Result<Boolean, CustomError>>
    fun seatGuests(guestIds: List<Int>, tableId: Int, position: Int): Single<Result<Boolean, CustomError>>
    fun assignGuestsToSeats(guestIds: List<Int>, tableId: Int, position: Int): Single<Result<Boolean, CustomError>>

    /**
     * Takes a local File and returns a RemoteUrlEntity for it.
     */
    fun uploadImage(file: File): Single<Result<RemoteUrlEntity, CustomError>>
    /**
     * menuId is Int here and in deleteMenu but String in fetchMenuItem and removeMenuItem, so
     * callers convert between the two forms.
     */
    fun createMenuItem(eventId: Int, menuId: Int, name: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    fun fetchMenuItem(eventId: Int, menuId: String): Single<Result<RemoteMenuItemEntity, CustomError>>
    fun fetchMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>>
    fun removeMenuItem(eventId: Int, menuId: String): Single<Result<Boolean, CustomError>>
    /**
     * Takes the event and guest ids but no menu or item id.
     */
    fun assignMenuItems(eventId: Int, guestIds: List<Int>): Single<Result<Boolean, CustomError>>

    fun fetchEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>>
    fun fetchEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>>

    fun fetchGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>>
    /**
     * fetchEventAnalytics takes no id. fetchEventAnalyticsFor returns the same entity type for one
     * event.
     */
    fun fetchEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    fun fetchEventAnalyticsFor(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>>
    fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>>
    /**
     * Create and update share RemoteInvitationTemplateInput. Update adds the template id, and both
     * return the template entity.
     */
    fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>
    fun updateInvitationTemplate(id: Int, input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>
    /**
     * Takes the event id and a List<Int> named guests. No status value is passed, so the caller
     * cannot choose one.
     */
    fun updateRsvpStatus(eventId: Int, guests: List<Int>): Single<Result<Boolean, CustomError>>

    fun fetchPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>>
    /**
     * eventId is nullable, so the form can be asked for without an event.
     */
    fun fetchNewGuestForm(eventId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>>
    /**
     * Deletes a menu of an event.
     */
    fun deleteMenu(eventId: Int, menuId: Int): Single<Result<Boolean, CustomError>>
    /**
     * The save takes RemoteGuestLayerInfoInput, a different type from the entity the fetch
     * returns, so callers map between the two.
     */
    fun fetchGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>>
    fun saveGuestLayerInfo(input: RemoteGuestLayerInfoInput): Single<Result<Boolean, CustomError>>

    /**
     * Returns the created website entity. saveInvitationInfo reports only a Boolean, and
     * fetchInvitationInfo reads the info back.
     */
    fun createWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>>
    fun saveInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>>
    fun fetchInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>>
    fun removeInvitation(eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Both return an untyped Gson JsonElement, so callers read and check its fields themselves.
     */
    fun fetchRawJson(): Single<Result<JsonElement, CustomError>>
    fun fetchFormDefaults(): Single<Result<JsonElement, CustomError>>

    fun fetchRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>>
    /**
     * Takes only the event id and reports a Boolean.
     */
    fun cancelEvent(eventId: Int): Single<Result<Boolean, CustomError>>
}
