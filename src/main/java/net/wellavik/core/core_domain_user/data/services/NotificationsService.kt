/*
 * Retrofit endpoints for reading and partially updating a user's notification settings, each keyed
 * by the user id placed in the relative path.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

internal interface NotificationsService {

    @GET("{userId}/notifications")
    suspend fun getNotifications(
        @Path("userId") userId: String,
    ): RemoteNotificationsSettingsEntity

    /**
     * Response<Unit> returns HTTP error statuses as a value to inspect rather than throwing,
     * unlike getNotifications.
     */
    @PATCH("{userId}/notifications")
    suspend fun updateNotifications(
        @Path("userId") userId: String,
        @Body body: UpdateNotificationsInput,
    ): Response<Unit>
}
