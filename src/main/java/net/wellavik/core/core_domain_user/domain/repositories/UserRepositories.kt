/*
 * Suspend contracts for notifications, image upload, the more menu and the share countdown.
 * GetNotificationsSettingsUseCaseImpl converts the result of getNotifications and rethrows its
 * failures as an ErrorResponse.
 */
package net.wellavik.core.core_domain_user.domain.repositories

import java.io.File
import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.core.core_domain_user.domain.entities.sharecountdown.ShareCountdownEntity
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse

// Each call throws on failure.

interface NotificationRepository {
    suspend fun getNotifications(userId: String): NotificationsSettingsEntity
    /**
     * Returns nothing; success is simply the absence of an exception.
     */
    suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput)
}

interface WebImageRepository {
    suspend fun uploadImage(file: File, userId: String, folder: String): WebImageUploadResponse
}

interface MoreMenuRepository {
    suspend fun getMoreMenu(refresh: Boolean): MoreMenuEntity
}

interface UserRepository {
    /**
     * Takes no user id, unlike the notification and image calls above.
     */
    suspend fun getShareCountdown(): ShareCountdownEntity
}
