/*
 * Contract for the notification settings screen: observe viewState, call getNotifications to load
 * and then read notificationsSettings, and call updateNotifications to save changes. The interface
 * extends ConnectionErrorView2.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

internal interface NotificationsViewModel : ConnectionErrorView2 {

    val viewState: LiveData<ViewState>

    val notificationsSettings: NotificationsSettings?

    fun getNotifications()

    fun updateNotifications(notifications: UpdateNotificationsSettingsInput)

}
