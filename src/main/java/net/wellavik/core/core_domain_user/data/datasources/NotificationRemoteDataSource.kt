/*
 * Contract for reading a user's remote notification settings and sending updates to them; both
 * calls suspend and are keyed by the user id.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

interface NotificationRemoteDataSource {
    suspend fun getNotifications(userId: String): RemoteNotificationsSettingsEntity
    suspend fun updateNotifications(userId: String, updateNotifications: UpdateNotificationsInput)
}
