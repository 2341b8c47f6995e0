/*
 * Adapts a remote notification source to NotificationRepository. Reads of a user's notification
 * settings are converted into NotificationsSettingsEntity, while updates are forwarded as-is.
 */
package net.wellavik.core.core_domain_user.data.repositories

import net.wellavik.core.core_domain_user.data.datasources.NotificationRemoteDataSource
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.core.core_domain_user.domain.repositories.NotificationRepository

import net.wellavik.libraries.base.interfaces.Converter

class NotificationRepositoryImpl(
        private val remoteDataSource: NotificationRemoteDataSource
) : NotificationRepository, Converter {

    override suspend fun getNotifications(userId: String): NotificationsSettingsEntity =
            remoteDataSource.getNotifications(userId).convert(NotificationsSettingsEntity::class)

    /**
     * No conversion happens here. The return type is inferred from the data source call, so
     * whatever it returns reaches the caller unchanged.
     */
    override suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput) =
            remoteDataSource.updateNotifications(userId, input)
}
