package net.wellavik.core.core_domain_user.data.entities.notifications

import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity

/** The backend sends the settings in the shape of the domain entity. */
typealias RemoteNotificationsSettingsEntity = NotificationsSettingsEntity
