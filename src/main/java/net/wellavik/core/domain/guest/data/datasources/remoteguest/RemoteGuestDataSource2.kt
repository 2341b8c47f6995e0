package net.wellavik.core.domain.guest.data.datasources.remoteguest

import com.google.gson.JsonElement
import io.reactivex.Single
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
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.base.extensions.booleanToInt as toIntFlag
import net.wellavik.libraries.httpclient.client.HttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File

/**
 * Network DataSource implementation for Guest features.
 */
internal class RemoteGuestDataSource2(
    private val httpClient: HttpClient,
    private val toolsApiUrl: String,
    private val coreApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteGuestDataSource, Converter {

    // region Guest
    // region Network
    // Wraps RemoteGuestApi getEventRsvpGuestList(eventId) and unwraps the response payload.
    override fun fetchGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        getToolsApi().getEventRsvpGuestList(eventId).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getRsvpGuestList() and unwraps the response payload.
    override fun fetchAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        getToolsApi().getRsvpGuestList().connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi searchGuests(term) and unwraps the response payload.
    override fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>> =
        getToolsApi().searchGuests(term).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi createEvent(title, checkin, seat) and unwraps the response payload.
    override fun createEvent(
        title: String,
        checkin: Boolean,
        seat: Boolean,
    ): Single<Result<Int, CustomError>> =
        getToolsApi().createEvent(
            title,
            checkin.toIntFlag(),
            seat.toIntFlag(),
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi createGuest(input) and unwraps the response payload.
    override fun addGuest2(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>> =
        getToolsApi().createGuest(
            input
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi updateGuest(guestId, input) and unwraps the response payload.
    override fun updateGuest(
        guestId: Int,
        input: RemoteGuestInfoInput,
    ): Single<Result<RemoteGuestInfoEntity, CustomError>> =
        getToolsApi().updateGuest(
            guestId,
            input
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteTable(linkId, mainGuestId) and maps a successful response to true.
    override fun deleteTable(
        linkId: Int,
        mainGuestId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteTable(
            linkId,
            mainGuestId
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteMenu(firstId, secondId) and maps a successful response to true.
    override fun deleteMenu(
        firstId: Int,
        secondId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteMenu(
            firstId,
            secondId
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi assignGuestsToGroup(toId, guests) and maps a successful response to true.
    override fun moveGuestsToTable(
        guestIdList: List<Int>,
        toId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().assignGuestsToGroup(
            toId,
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi unlinkGuests(groupId, guests as JSON) and maps a successful response to true.
    override fun addGuestsToGroup(
        relatedGuestIdList: List<Int>,
        groupId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().unlinkGuests(
            groupId,
            relatedGuestIdList.toJson()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi removeGuestsFromEvent(eventId, guests) and maps a successful response to true.
    override fun updateRsvpStatus(
        eventId: Int,
        guestIdList: List<Int>,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().removeGuestsFromEvent(
            eventId,
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi ignoreGuests(guests) and maps a successful response to true.
    override fun unsubscribeGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        getToolsApi().ignoreGuests(
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi importGuests(guests as JSON, eventId) and maps a successful response to true.
    override fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>> =
        getToolsApi().importGuests(
            input.guests.toJson(),
            input.eventId
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteGuests(guests) and maps a successful response to true.
    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteGuests(
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi confirmGuests(guests) and maps a successful response to true.
    override fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        getToolsApi().confirmGuests(
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEmailConfirmationStatus() and unwraps the response payload.
    override fun syncGuests(): Single<Result<Boolean, CustomError>> =
        getToolsApi().getEmailConfirmationStatus().connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region Table
    // region Network
    // Wraps RemoteGuestApi createTable(...) and unwraps the response payload.
    override fun createTable(
        eventId: Int,
        type: String,
        name: String,
        recommendation: Int,
        layoutOrder: Int?,
    ): Single<Result<RemoteTableEntity, CustomError>> =
        getToolsApi().createTable(
            eventId,
            type,
            name,
            recommendation,
            layoutOrder
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventTables(eventId) and unwraps the response payload.
    override fun fetchTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>> =
        getToolsApi().getEventTables(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteList(criteria, eventId) and maps a successful response to true.
    override fun deleteList(
        eventId: Int,
        criteria: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteList(
            criteria,
            eventId
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi updateTable(...) and unwraps the response payload.
    override fun updateTable(
        tableId: Int,
        eventId: Int,
        type: String,
        name: String,
        fromId: Int,
        recommendation: Int?,
    ): Single<Result<RemoteTableEntity, CustomError>> =
        getToolsApi().updateTable(
            eventId,
            tableId,
            type,
            name,
            fromId,
            recommendation
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi updateGuestStatus(eventId, guests, status) and maps a successful response to true.
    override fun assignGuestsToSeats(
        guestIdList: List<Int>,
        eventId: Int,
        status: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().updateGuestStatus(
            eventId,
            guestIdList.toString(),
            status
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi assignGuestsToTable(eventId, tableId, guests) and maps a successful response to true.
    override fun unassignGuests(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().assignGuestsToTable(
            eventId,
            tableId,
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi assignGuestsToMenu(eventId, listId, guests) and maps a successful response to true.
    override fun seatGuests(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().assignGuestsToMenu(
            eventId,
            listId,
            guestIdList.toString()
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi getTable(eventId, tableId or 0) and unwraps the response payload.
    override fun fetchTableResponse(
        tableId: Int?,
        eventId: Int,
    ): Single<Result<RemoteTableResponseEntity, CustomError>> =
        getToolsApi().getTable(
            eventId,
            tableId ?: 0
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region GuestPending
    // region Network
    // Wraps RemoteGuestApi getGuestForm(eventId) and unwraps the response payload.
    override fun fetchNewGuestForm(eventId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>> =
        getToolsApi().getGuestForm(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getPendingGuests() and unwraps the response payload.
    override fun fetchPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>> =
        getToolsApi().getPendingGuests().connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region Group
    // region Network
    // Wraps RemoteGuestApi updateGroup(groupId, name) and unwraps the response payload.
    override fun fetchGroup(
        groupId: Int,
        name: String,
    ): Single<Result<RemoteGroupEntity, CustomError>> =
        getToolsApi().updateGroup(
            groupId,
            name
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi createGroup(name) and unwraps the response payload.
    override fun fetchGroupByName(name: String): Single<Result<RemoteGroupEntity, CustomError>> =
        getToolsApi().createGroup(
            name
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region GuestList
    // region Network
    // Wraps RemoteGuestApi createList(eventId, name) and unwraps the response payload.
    override fun createList(
        eventId: Int,
        name: String,
    ): Single<Result<RemoteListEntity, CustomError>> =
        getToolsApi().createList(
            eventId,
            name
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi updateList(eventId, listId, name) and unwraps the response payload.
    override fun createGuestList(
        eventId: Int,
        menuItemId: Int,
        name: String,
    ): Single<Result<RemoteListEntity, CustomError>> =
        getToolsApi().updateList(
            eventId,
            menuItemId,
            name
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventLists(eventId) and unwraps the response payload.
    override fun fetchLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>> =
        getToolsApi().getEventLists(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi assignGuestsToList(eventId, listId, guests) and maps a successful response to true.
    override fun assignGuestsToTable(
        listId: Int,
        guestIdList: List<Int>,
        eventId: Int,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().assignGuestsToList(
            eventId,
            listId,
            guestIdList.toString()
        ).connectedVoid()
    // endregion
    // endregion

    // region MenuItem
    // region Network
    // Wraps RemoteGuestApi updateMenu(eventId, listId, title) and unwraps the response payload.
    override fun createMenuItem(
        eventId: Int,
        listId: Int,
        title: String,
    ): Single<Result<RemoteMenuItemEntity, CustomError>> =
        getToolsApi().updateMenu(
            eventId,
            listId,
            title
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventMenus(eventId) and unwraps the response payload.
    override fun fetchMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>> =
        getToolsApi().getEventMenus(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi createMenu(eventId, title) and unwraps the response payload.
    override fun fetchMenuItem(
        eventId: Int,
        title: String,
    ): Single<Result<RemoteMenuItemEntity, CustomError>> =
        getToolsApi().createMenu(
            eventId,
            title
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi updateRsvpGuestEmail(guest, email) and maps a successful response to true.
    override fun removeMenuItem(
        guest: Int,
        email: String,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().updateRsvpGuestEmail(
            guest,
            email
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi assignGuestsToEvent(eventId, guests as JSON) and maps a successful response to true.
    override fun assignMenuItems(
        eventId: Int,
        guestIdList: List<Int>,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().assignGuestsToEvent(
            eventId,
            guestIdList.toJson()
        ).connectedVoid()
    // endregion
    // endregion

    // region Event
    // region Network
    // Wraps RemoteGuestApi updateEvent(eventId, title, checkin, seat) and maps a successful response to true.
    override fun updateEvent(
        eventId: Int,
        title: String,
        checkin: Boolean,
        seat: Boolean,
    ): Single<Result<Boolean, CustomError>> =
        getToolsApi().updateEvent(
            eventId,
            title,
            checkin.toIntFlag(),
            seat.toIntFlag(),
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi getAnalytics() and unwraps the response payload.
    override fun fetchEventAnalytics(): Single<Result<RemoteEventAnalyticsEntity, CustomError>> =
        getToolsApi().getAnalytics().connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventFormDetails(eventId) and unwraps the response payload.
    override fun fetchEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>> =
        getToolsApi().getEventFormDetails(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventDetail(eventId) and unwraps the response payload.
    override fun fetchEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>> =
        getToolsApi().getEventDetail(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventAnalytics(eventId) and unwraps the response payload.
    override fun fetchEventAnalyticsFor(eventId: Int): Single<Result<RemoteEventAnalyticsEntity, CustomError>> =
        getToolsApi().getEventAnalytics(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getGuestsNotAdded(eventId) and unwraps the response payload.
    override fun fetchGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>> =
        getToolsApi().getGuestsNotAdded(
            eventId
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteGroup(eventId) and maps a successful response to true.
    override fun cancelEvent(eventId: Int): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteGroup(
            eventId
        ).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestApi deleteEvent(eventId) and maps a successful response to true.
    override fun removeInvitation(eventId: Int): Single<Result<Boolean, CustomError>> =
        getToolsApi().deleteEvent(
            eventId
        ).connectedVoid()
    // endregion
    // endregion

    // region Invitation
    // region Network
    // Wraps RemoteGuestApi updateInvitationTemplate(invitationId, input) and unwraps the response payload.
    override fun updateInvitationTemplate(
        invitationId: Int,
        input: RemoteInvitationTemplateInput,
    ): Single<Result<RemoteInvitationTemplateEntity, CustomError>> =
        getToolsApi().updateInvitationTemplate(
            invitationId,
            input
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi createInvitationTemplate(input) and unwraps the response payload.
    override fun createInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>> =
        getToolsApi().createInvitationTemplate(
            input
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getInvitationInfo() and unwraps the response payload.
    override fun fetchInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>> =
        getToolsApi().getInvitationInfo().connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi sendInvitations(input) and maps a successful response to true.
    override fun saveInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>> =
        getToolsApi().sendInvitations(
            input
        ).connectedVoid()
    // endregion

    // region Network
    // Uploads the image file as a JPEG multipart part and unwraps the response payload.
    override fun uploadImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>> {
        // The content type is always declared as image/jpeg, whatever the file actually holds.
        // OkHttp's File.asRequestBody reads the file when the request body is written, not here.
        // The file must therefore still exist and be readable when the returned Single is
        // subscribed and the upload runs, and a retry reads it again.
        val requestBody = imageFile.asRequestBody("image/jpeg".toMediaType())
        // The part is always sent under the form field "image" with the fixed filename
        // "invitationImage.jpg". The local name of imageFile never reaches the server, so two
        // uploads of different files look alike by name.
        val filePart = MultipartBody.Part.createFormData("image", "invitationImage.jpg", requestBody)
        // The connectivity check in connectedSingle happens here, when uploadImage is called, not
        // when the result is subscribed. toFinalResult then strips the PojoResponse envelope from
        // a success and passes any Failure through unchanged, whether it is NoInternet or an HTTP
        // error.
        return getToolsApi().uploadInvitationCover(
            filePart
        ).connectedSingle().map { result -> result.toFinalResult() }
    }
    // endregion

    // region Network
    // Wraps RemoteGuestApi sendInvitationMessage(input) and maps a successful response to true.
    override fun sendInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>> =
        getToolsApi().sendInvitationMessage(
            input
        ).connectedVoid()
    // endregion
    // endregion

    // region WeddingWebsite
    // region Network
    // Wraps RemoteGuestApi createWeddingWebsite(input) and unwraps the response payload.
    override fun createWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>> =
        getToolsApi().createWeddingWebsite(
            input
        ).connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region Form
    // region Network
    // Wraps RemoteGuestApi getRequestForm() and unwraps the response payload.
    override fun fetchRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>> =
        getToolsApi().getRequestForm().connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventFormSchema() and returns the raw JSON response.
    override fun fetchFormDefaults(): Single<Result<JsonElement, CustomError>> =
        getToolsApi().getEventFormSchema().connectedSingle().map { result -> result.toFinalResult() }
    // endregion

    // region Network
    // Wraps RemoteGuestApi getEventFormSchema() and returns the raw JSON response.
    override fun fetchRawJson(): Single<Result<JsonElement, CustomError>> =
        getToolsApi().getEventFormSchema().connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region Exception
    // region Utils
    private fun toCustomError(code: Int, error: Throwable): CustomError {
        // Only 400, 401 and 404 get their own error types. Every other non-2xx status falls
        // through to Unexpected, including other 4xx codes such as 403 and 409 and all 5xx codes.
        // A caller that needs to tell those apart cannot do so from the CustomError type alone.
        // The error passed in is kept as the exception on whichever type is chosen.
        return when (code) {
            401 -> Unauthorized(cause = error)
            400 -> BadRequest(cause = error)
            // A NotFound failure does not by itself mean the server answered 404. toSingleResult
            // also returns Failure(NotFound()) for a 2xx response with a null body, and that
            // NotFound carries no exception, while this one wraps the error built from the
            // response.
            404 -> NotFound(cause = error)
            else -> Unexpected(cause = error)
        }
    }
    // endregion

    // region Response
    private fun <T> Response<T>.toSingleResult(): Result<T, CustomError> =
        if (isSuccessful) this.body()?.let { body -> Success(body) } ?: Failure(NotFound())
        else Failure(toCustomError(code(), Throwable(errorBody()?.string())))

    /**
     * Any 2xx status gives Success(true) without reading the body, so the Boolean is never false;
     * failure is expressed only through Failure. Unlike toSingleResult, an empty body is not an
     * error here, because a Void response carries no content to unwrap.
     */
    private fun Response<Void>.toBooleanResult(): Result<Boolean, CustomError> =
        if (isSuccessful) Success(true)
        else Failure(toCustomError(code(), Throwable(errorBody()?.string())))
    // endregion

    // region Single
    private fun <T> Single<Response<T>>.connectedSingle(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) this.map { result -> result.toSingleResult() }
        else Single.just(Failure(NoInternet()))

    /**
     * isInternetAvailable() runs once, when this Single is built, not when it is subscribed. When
     * it returns false, the upstream request Single is never subscribed, so no HTTP call is made
     * and Failure(NoInternet()) is emitted at once. A Single built while offline keeps emitting
     * NoInternet even after connectivity returns. Re-subscribing a Single built while online, for
     * example through retry, repeats the request without checking again. The same holds for
     * connectedSingle.
     */
    private fun Single<Response<Void>>.connectedVoid(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) this.map { result -> result.toBooleanResult() }
        else Single.just(Failure(NoInternet()))
    // endregion

    // region PojoResponse
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    // endregion
    // endregion

    // region Inner
    private fun getToolsApi(): RemoteGuestApi = httpClient.createService(RemoteGuestApi::class.java, toolsApiUrl)

    /**
     * Only the GuestLayer region below goes through this service and coreApiUrl. Every other
     * method uses getToolsApi() and toolsApiUrl, so moving an endpoint between RemoteGuestApi and
     * RemoteGuestLayerApi also changes which base URL it is sent to. Like getToolsApi(), this asks
     * httpClient for the service on each call instead of holding it in a field.
     */
    private fun getCoreApi(): RemoteGuestLayerApi = httpClient.createService(RemoteGuestLayerApi::class.java, coreApiUrl)
    // endregion

    // region GuestLayer
    // region Network
    // Wraps RemoteGuestLayerApi updateGuestLayer(input) and maps a successful response to true.
    override fun saveGuestLayerInfo(input: RemoteGuestLayerInfoInput): Single<Result<Boolean, CustomError>> =
        getCoreApi().updateGuestLayer(input).connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestLayerApi deferGuestLayer() and maps a successful response to true.
    override fun clearGuests(): Single<Result<Boolean, CustomError>> =
        getCoreApi().deferGuestLayer().connectedVoid()
    // endregion

    // region Network
    // Wraps RemoteGuestLayerApi getGuestLayerInfo() and unwraps the response payload.
    override fun fetchGuestLayerInfo(): Single<Result<RemoteGuestLayerInfoEntity, CustomError>> =
        getCoreApi().getGuestLayerInfo().connectedSingle().map { result -> result.toFinalResult() }
    // endregion
    // endregion

    // region Home
    override fun fetchGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>> =
        getToolsApi().getGuestHome().connectedSingle().map { result -> result.toFinalResult() }
    // endregion
}
