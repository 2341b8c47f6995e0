/*
 * Declares the guest feature's data contracts as six RxJava interfaces, each bound in guestModule
 * to one implementation shared as a single instance. Reads return the entity classes. Create and
 * edit calls mostly return the saved entity; createEvent returns an Int and updateEvent a Boolean.
 * Deletes, moves and most other updates return only a Boolean. Guests travel as List<Int> ids, so
 * one call can act on many. Several methods take two or three Int ids in a row, so the compiler
 * does not catch a swapped argument, and named arguments avoid that.
 */
package net.wellavik.core.domain.guest.domain.repositories

import com.google.gson.JsonElement
import io.reactivex.Single
import java.io.File
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventAnalyticsEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestlayer.GuestLayerInfoEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestLayerInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

// The guest list's repositories. Every call emits one Result; failures come as a CustomError.

/** The guests: home, form, pending guests, and moves of guests between tables, menus, lists and groups. */
interface GuestRepository {
    fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>>
    fun getNewGuestForm(id: Int?): Single<Result<NewGuestFormEntity, CustomError>>
    fun addGuestInfo(input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>>
    /**
     * Add and edit share GuestInfoInput, which has no id field, so the guest's id is a separate
     * first argument here. Both calls return the saved GuestInfoEntity.
     */
    fun editGuestInfo(id: Int, input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>>
    fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>>
    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun importGuests(input: ImportGuestInput): Single<Result<Boolean, CustomError>>
    fun getPendingGuests(): Single<Result<PendingGuestEntity, CustomError>>
    fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun ignoreGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    /**
     * Argument order: the related guests' id list comes first, then a single guestId.
     */
    fun unlinkRelatedGuests(relatedGuestIdList: List<Int>, guestId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Same data as GuestEventRepository.editGuestStatus in another order. Here the order is
     * guestIdList, eventId, statusId; there it is eventId, guestIdList, status. eventId and
     * statusId are both Int, so swapping them compiles.
     */
    fun updateGuestsStatus(guestIdList: List<Int>, eventId: Int, statusId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Matches assignGuestsToTable in GuestEventRepository, which puts eventId first and tableId
     * last. Here tableId and eventId are adjacent Ints and swap silently.
     */
    fun moveGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * As in moveGuestsToTable and the next line, the target id comes before eventId.
     */
    fun moveGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    fun moveGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>
    /**
     * No eventId: GroupEntity has no event field, and GuestEntity holds a single groupId.
     */
    fun moveGuestToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>
}

/** The events and what hangs from them: lists, tables, menus, analytics and the settings form. */
interface GuestEventRepository {
    fun getEvent(idEvento: Int): Single<Result<EventDetailEntity, CustomError>>
    /**
     * The two Booleans are positional and share a type, so passing them swapped compiles;
     * updateEvent takes the same pair after eventId and title.
     */
    fun createEvent(title: String, firstOption: Boolean, secondOption: Boolean): Single<Result<Int, CustomError>>
    fun updateEvent(eventId: Int, title: String, firstOption: Boolean, secondOption: Boolean): Single<Result<Boolean, CustomError>>
    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>
    fun getEventSettingsForm(eventId: Int): Single<Result<EventFormEntity, CustomError>>
    /**
     * getEventSettings and getTrackingData hand back a raw JsonElement, left for the caller to
     * read.
     */
    fun getEventSettings(): Single<Result<JsonElement, CustomError>>
    fun getTrackingData(): Single<Result<JsonElement, CustomError>>
    fun getEventAnalytics(idEvento: Int): Single<Result<EventAnalyticsEntity, CustomError>>
    /**
     * Takes no id, yet returns the same EventAnalyticsEntity type as getEventAnalytics.
     */
    fun getHomeAnalytics(): Single<Result<EventAnalyticsEntity, CustomError>>
    fun getListOfLists(idEvento: Int): Single<Result<List<ListEntity>, CustomError>>
    /**
     * addList and editList return the saved ListEntity, while deleteList returns only a Boolean;
     * the menu and table calls follow the same pattern.
     */
    fun addList(idEvento: Int, name: String): Single<Result<ListEntity, CustomError>>
    fun editList(idEvento: Int, idList: Int, name: String): Single<Result<ListEntity, CustomError>>
    fun deleteList(idEvento: Int, idList: Int): Single<Result<Boolean, CustomError>>
    fun getEventMenu(idEvento: Int): Single<Result<List<MenuItemEntity>, CustomError>>
    fun addMenu(idEvento: Int, title: String): Single<Result<MenuItemEntity, CustomError>>
    fun editMenu(idEvento: Int, idMenu: Int, title: String): Single<Result<MenuItemEntity, CustomError>>
    fun deleteMenu(idEvento: Int, idMenu: Int): Single<Result<Boolean, CustomError>>
    fun getTableList(idEvento: Int): Single<Result<List<TableEntity>, CustomError>>
    /**
     * The first argument is nullable and the second is not; the result pairs the table with a list
     * of guests.
     */
    fun getTable(byMesaActual: Int?, byWorkspace: Int): Single<Result<TableResponseEntity, CustomError>>
    /**
     * TableEntity has no position field, so a position passed here is not read back from the
     * returned entity.
     */
    fun addTable(idEvento: Int, name: String, type: String, seatCount: Int, position: Int?): Single<Result<TableEntity, CustomError>>
    fun editTable(eventId: Int, tableId: Int, name: String, type: String, seatCount: Int, position: Int?): Single<Result<TableEntity, CustomError>>
    fun deleteTable(eventId: Int, tableId: Int): Single<Result<Boolean, CustomError>>
    fun getGuestListNotAdded(idEvento: Int): Single<Result<EventGuestsNotAddedEntity, CustomError>>
    /**
     * addGuestsToEvent and removeGuestsFromEvent both put the event first and the guest ids
     * second.
     */
    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
    fun editGuestStatus(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, CustomError>>
    fun assignGuestsToTable(eventId: Int, guestIdList: List<Int>, tableId: Int): Single<Result<Boolean, CustomError>>
    fun removeGuestsFromEvent(idEvento: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>
}

/** RSVP: the guests to ask, the request form, the guests' emails, templates, the wedding website. */
interface GuestRsvpRepository {
    fun getGuestList(): Single<Result<List<GuestEntity>, CustomError>>
    fun getGuestListById(id: Int): Single<Result<List<GuestEntity>, CustomError>>
    fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>>
    fun addGuestEmail(id: Int, email: String): Single<Result<Boolean, CustomError>>
    /**
     * The only call keyed by a preferences name and key instead of an id.
     */
    fun getEmailConfirmation(preferencesName: String, key: String): Single<Result<Boolean, CustomError>>
    /**
     * Creating takes no id; saveInvitationTemplate takes one plus the same input, and both return
     * the template.
     */
    fun createInvitationTemplate(input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>>
    fun saveInvitationTemplate(id: Int, input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>>
    /**
     * Returns the created WeddingWebsiteEntity, whose url and couplePath are nullable.
     */
    fun createWeddingWebsite(input: WebsiteInfoInput): Single<Result<WeddingWebsiteEntity, CustomError>>
}

/**
 * Has no read method: groups reach callers through GuestHomeEntity.groups and
 * NewGuestFormEntity.groups. Add and edit return the saved GroupEntity, and delete returns only a
 * Boolean.
 */
interface GuestGroupRepository {
    fun addGroup(name: String): Single<Result<GroupEntity, CustomError>>
    fun editGroup(id: Int, name: String): Single<Result<GroupEntity, CustomError>>
    fun deleteGroup(id: Int): Single<Result<Boolean, CustomError>>
}

/** The online invitation: its editor's data, its cover, and sending it or an RSVP message. */
interface InvitationRepository {
    fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>>
    /**
     * Takes a local File and returns a UrlEntity, whose url is a String like the coverUrl fields
     * of the invitation inputs.
     */
    fun uploadCover(imageFile: File): Single<Result<UrlEntity, CustomError>>
    /**
     * sendInvitationMessage takes the short message input, and updateInvitationInfo takes the full
     * invitation with its include flags and guestIdList; both return only a Boolean.
     */
    fun sendInvitationMessage(input: InvitationMessageInput): Single<Result<Boolean, CustomError>>
    fun updateInvitationInfo(input: InvitationInfoInput): Single<Result<Boolean, CustomError>>
}

/** The home's guest layer: read it, save the guest number, or put it off. */
interface GuestLayerRepository {
    fun getGuestLayerInfo(): Single<Result<GuestLayerInfoEntity, CustomError>>
    /**
     * The input's guestNumber is required, unlike the nullable one read back; showGuestLayerLater
     * takes no argument at all.
     */
    fun saveGuestLayerInfo(input: GuestLayerInfoInput): Single<Result<Boolean, CustomError>>
    fun showGuestLayerLater(): Single<Result<Boolean, CustomError>>
}
