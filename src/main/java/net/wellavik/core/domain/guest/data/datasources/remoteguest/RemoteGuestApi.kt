/*
 * Declares the Retrofit endpoints for guest list data: home and analytics, events, tables, menus,
 * lists, guests, RSVP, groups, invitations and guest import. Retrofit builds the implementation
 * from the annotations. Each call returns a cold RxJava Single that sends its request only when
 * subscribed. Every result is wrapped in a Retrofit Response, so HTTP error statuses arrive as
 * values for the caller to check rather than as Single errors. Bodies that carry data come inside
 * PojoResponse, while many writes take a list of guest ids that the caller has already turned into
 * a JSON string.
 */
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
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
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
import net.wellavik.libraries.base.classes.PojoResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL and appends them
 * to its path instead of replacing it. This relies on that base URL ending in a slash.
 */
interface RemoteGuestApi {

    // Home
    @GET("guestlist/home")
    fun getGuestHome(): Single<Response<PojoResponse<RemoteGuestHomeEntity>>>

    /**
     * Returns the same entity type as the per-event analytics call below, but takes no event id.
     */
    @GET("guestlist/analytics")
    fun getAnalytics(): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    // Events
    @GET("guestlist/event/{id}")
    fun getEventDetail(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventDetailEntity>>>

    @GET("guestlist/event/{id}/analytics")
    fun getEventAnalytics(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventAnalyticsEntity>>>

    @FormUrlEncoded
    @POST("guestlist/event")
    fun createEvent(
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<PojoResponse<Int>>>

    /**
     * Response<Void> means no body is parsed and body() is null. Success can only be read from the
     * status code.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{id}")
    fun updateEvent(
        @Path("id") id: Int,
        @Field("title") title: String,
        @Field("trackMeals") trackMeals: Int,
        @Field("seatingChart") seatingChart: Int
    ): Single<Response<Void>>

    @DELETE("guestlist/event/{id}")
    fun deleteEvent(@Path("id") id: Int): Single<Response<Void>>

    @POST("guestlist/rsvp/weddingWebsite")
    fun createWeddingWebsite(
        @Body input: RemoteWebsiteInfoInput
    ): Single<Response<PojoResponse<RemoteWeddingWebsiteEntity>>>

    @POST("guestlist/rsvp/invitations/cover")
    @Multipart
    fun uploadInvitationCover(
        @Part file: MultipartBody.Part
    ): Single<Response<PojoResponse<RemoteUrlEntity>>>

    @POST("guestlist/rsvp/invitations/send")
    fun sendInvitations(
        @Body input: RemoteInvitationInfoInput
    ): Single<Response<Void>>

    /**
     * customType is nullable, and when it is null Retrofit leaves the field out of the form body
     * entirely instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/table")
    fun createTable(
        @Path("idEvent") eventId: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    /**
     * Both ids go in the path, and the body repeats every field of createTable. An update
     * therefore sends the full table, not only the changed values.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/table/{idTable}")
    fun updateTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int,
        @Field("type") type: String,
        @Field("name") name: String,
        @Field("size") size: Int,
        @Field("customType") customType: Int?
    ): Single<Response<PojoResponse<RemoteTableEntity>>>

    @DELETE("guestlist/event/{idEvent}/table/{idTable}")
    fun deleteTable(@Path("idEvent") eventId: Int, @Path("idTable") tableId: Int): Single<Response<Void>>

    /**
     * guestIdsJson is a single form field, so the caller must serialize the list first. For
     * example, ids 3 and 7 are passed as the string "[3,7]", which Retrofit then URL-encodes in
     * the body.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/table/{tableId}/guests")
    fun assignGuestsToTable(
        @Path("eventId") eventId: Int,
        @Path("tableId") tableId: Int,
        @Field("ids") guestIdsJson: String
    ): Single<Response<Void>>

    /**
     * The schema comes back as an untyped Gson JsonElement, so the caller must parse its
     * structure.
     */
    @GET("guestlist/event/form")
    fun getEventFormSchema(): Single<Response<PojoResponse<JsonElement>>>

    // Assign event
    @GET("guestlist/event/{id}/guests")
    fun getGuestsNotAdded(@Path("id") id: Int): Single<Response<PojoResponse<RemoteEventGuestsNotAddedEntity>>>

    /**
     * Uses the same JSON ids field as the table assignment, scoped to the whole event by the path
     * id.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{id}/guests")
    fun assignGuestsToEvent(@Path("id") eventId: Int, @Field("ids") guestIdsJson: String): Single<Response<Void>>

    // Event form
    @GET("guestlist/event/{id}/form")
    fun getEventFormDetails(@Path("id") eventId: Int): Single<Response<PojoResponse<RemoteEventFormEntity>>>

    /**
     * Sends one status value together with a JSON list of guest ids. The field is named guestIds
     * here, not ids as in the assignment calls, so the two cannot be swapped.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/status")
    fun updateGuestStatus(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIdsJson: String,
        @Field("status") status: Int
    ): Single<Response<Void>>

    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/menu")
    fun createMenu(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @DELETE("guestlist/event/{idEvent}/menu/{idMenu}")
    fun deleteMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int
    ): Single<Response<Void>>

    /**
     * Returns the updated menu item in the body, unlike deleteMenu, which returns none.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/menu/{idMenu}")
    fun updateMenu(
        @Path("idEvent") eventId: Int,
        @Path("idMenu") menuId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteMenuItemEntity>>>

    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/menu/{menuId}/guests")
    fun assignGuestsToMenu(
        @Path("eventId") eventId: Int,
        @Path("menuId") menuId: Int,
        @Field("ids") guestIdsJson: String
    ): Single<Response<Void>>

    /**
     * Like updateGuestStatus, this call uses the guestIds field name rather than ids.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/remove")
    fun removeGuestsFromEvent(
        @Path("eventId") eventId: Int,
        @Field("guestIds") guestIdsJson: String
    ): Single<Response<Void>>

    // Guests
    @GET("guestlist/pendingGuests")
    fun getPendingGuests(): Single<Response<PojoResponse<RemotePendingGuestEntity>>>

    /**
     * Takes only the JSON id list, with no event or path id.
     */
    @FormUrlEncoded
    @PUT("guestlist/guest/confirm")
    fun confirmGuests(@Field("ids") guestIdsJson: String): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/guest/ignore")
    fun ignoreGuests(@Field("ids") guestIdsJson: String): Single<Response<Void>>

    /**
     * guestId is nullable. A null value drops the query parameter, so the request goes to
     * guestlist/guest/form with no query string.
     */
    @GET("guestlist/guest/form")
    fun getGuestForm(@Query("guestId") guestId: Int?): Single<Response<PojoResponse<RemoteNewGuestFormEntity>>>

    @POST("guestlist/guest")
    fun createGuest(@Body input: RemoteGuestInfoInput): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    /**
     * Sends the same input type as createGuest. It differs only by the id in the path and the PUT
     * method.
     */
    @PUT("guestlist/guest/{id}")
    fun updateGuest(
        @Path("id") id: Int,
        @Body input: RemoteGuestInfoInput
    ): Single<Response<PojoResponse<RemoteGuestInfoEntity>>>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "guestlist/guest", hasBody = true)
    fun deleteGuests(@Field("ids") guestIdsJson: String): Single<Response<Void>>

    /**
     * term is placed in the query string and URL-encoded by Retrofit. The reply is a plain list of
     * guests, not a wrapper entity.
     */
    @GET("guestlist/guest/search")
    fun searchGuests(@Query("term") term: String): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * The parent id goes in the path, and the children to unlink are a JSON id list under the
     * guestsToUnlink field.
     */
    @FormUrlEncoded
    @PUT("guestlist/guest/{parentGuestId}/unlink")
    fun unlinkGuests(
        @Path("parentGuestId") parentGuestId: Int,
        @Field("guestsToUnlink") childGuestIdsJson: String
    ): Single<Response<Void>>

    @FormUrlEncoded
    @PUT("guestlist/rsvp/guest/{id}")
    fun updateRsvpGuestEmail(@Path("id") id: Int, @Field("email") email: String): Single<Response<Void>>

    @GET("guestlist/rsvp/emailConfirmation")
    fun getEmailConfirmationStatus(): Single<Response<PojoResponse<Boolean>>>

    @GET("guestlist/rsvp/request/form")
    fun getRequestForm(): Single<Response<PojoResponse<RemoteRequestFormEntity>>>

    @GET("guestlist/rsvp/guest/list")
    fun getRsvpGuestList(): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    /**
     * Hits the same path as getRsvpGuestList. The only difference is the eventId query parameter,
     * which is a non-null Int here and so is always sent.
     */
    @GET("guestlist/rsvp/guest/list")
    fun getEventRsvpGuestList(@Query("eventId") eventId: Int): Single<Response<PojoResponse<List<RemoteGuestEntity>>>>

    // Lists
    @GET("guestlist/event/{id}/lists")
    fun getEventLists(@Path("id") eventId: Int): Single<Response<PojoResponse<List<RemoteListEntity>>>>

    @FormUrlEncoded
    @POST("guestlist/event/{idEvent}/list")
    fun createList(
        @Path("idEvent") eventId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    /**
     * Both ids go in the path, and the reply carries the updated list entity.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{idEvent}/list/{idList}")
    fun updateList(
        @Path("idEvent") eventId: Int,
        @Path("idList") listId: Int,
        @Field("title") title: String
    ): Single<Response<PojoResponse<RemoteListEntity>>>

    /**
     * Uses the same ids field convention as the table and menu assignments.
     */
    @FormUrlEncoded
    @PUT("guestlist/event/{eventId}/list/{listId}/guests")
    fun assignGuestsToList(
        @Path("eventId") eventId: Int,
        @Path("listId") listId: Int,
        @Field("ids") guestIdsJson: String
    ): Single<Response<Void>>

    @DELETE("guestlist/event/{idEvent}/list/{idList}")
    fun deleteList(@Path("idEvent") eventId: Int, @Path("idList") listId: Int): Single<Response<Void>>

    // Menus and tables
    @GET("guestlist/event/{id}/menus")
    fun getEventMenus(@Path("id") eventId: Int): Single<Response<PojoResponse<List<RemoteMenuItemEntity>>>>

    @GET("guestlist/event/{idEvent}/tables")
    fun getEventTables(@Path("idEvent") eventId: Int): Single<Response<PojoResponse<List<RemoteTableEntity>>>>

    /**
     * Returns RemoteTableResponseEntity, a different type from the RemoteTableEntity items that
     * getEventTables lists.
     */
    @GET("guestlist/event/{idEvent}/table/{idTable}")
    fun getTable(
        @Path("idEvent") eventId: Int,
        @Path("idTable") tableId: Int
    ): Single<Response<PojoResponse<RemoteTableResponseEntity>>>

    // Groups
    @FormUrlEncoded
    @PUT("guestlist/group/{idGroup}/guests")
    fun assignGuestsToGroup(
        @Path("idGroup") groupId: Int,
        @Field("ids") guestIdsJson: String
    ): Single<Response<Void>>

    /**
     * Sends the new name as a form field on PUT and returns the updated group in the body.
     */
    @FormUrlEncoded
    @PUT("guestlist/group/{id}")
    fun updateGroup(@Path("id") id: Int, @Field("name") name: String): Single<Response<PojoResponse<RemoteGroupEntity>>>

    @FormUrlEncoded
    @POST("guestlist/group")
    fun createGroup(@Field("name") name: String): Single<Response<PojoResponse<RemoteGroupEntity>>>

    /**
     * Returns no body, so a deletion's outcome is known only from the status code.
     */
    @DELETE("guestlist/group/{id}")
    fun deleteGroup(@Path("id") groupId: Int): Single<Response<Void>>

    // Invitations
    @GET("guestlist/rsvp/invitations/info")
    fun getInvitationInfo(): Single<Response<PojoResponse<RemoteInvitationInfoEntity>>>

    /**
     * The message input is sent as a serialized body, not as form fields, and no body is parsed
     * from the reply.
     */
    @POST("guestlist/rsvp/invitations/message")
    fun sendInvitationMessage(@Body input: RemoteInvitationMessageInput): Single<Response<Void>>

    @POST("guestlist/rsvp/invitations/templates")
    fun createInvitationTemplate(
        @Body input: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    /**
     * Shares RemoteInvitationTemplateInput with createInvitationTemplate. The template id in the
     * path selects which one the PUT targets.
     */
    @PUT("guestlist/rsvp/invitations/templates/{templateId}")
    fun updateInvitationTemplate(
        @Path("templateId") templateId: Int,
        @Body input: RemoteInvitationTemplateInput
    ): Single<Response<PojoResponse<RemoteInvitationTemplateEntity>>>

    // Import
    @FormUrlEncoded
    @POST("guestlist/import")
    fun importGuests(
        @Field("guests") importModelJson: String,
        @Field("event") eventId: Int?
    ): Single<Response<Void>>
}
