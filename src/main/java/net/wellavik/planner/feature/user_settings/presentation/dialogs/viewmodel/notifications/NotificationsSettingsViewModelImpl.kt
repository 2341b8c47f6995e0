/*
 * Loads and saves the current user's notification settings on viewModelScope coroutines and
 * reports progress through viewState. getNotifications posts Loading, fetches the settings for the
 * user id from UserProvider, stores them in notificationsSettings and posts Loaded.
 * updateNotifications posts Updated on success. Any failure posts the matching error, and both
 * calls store a retry action that onRetry runs.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.notificationssettings.get.GetNotificationsSettingsUseCase
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings
import net.wellavik.planner.feature.user_settings.presentation.models.NotificationState
import net.wellavik.planner.feature.user_settings.presentation.models.NotificationStateError

internal class NotificationsSettingsViewModelImpl(

    private val userNotificationsUC : GetNotificationsSettingsUseCase,

    private val updateNotificationsSettingsUC: UpdateNotificationsSettingsUseCase,

    private val userProvider: UserProvider

) : ViewModel(), NotificationsViewModel {

    /**
     * postValue is used for every update because the coroutines run on Default or IO threads, not
     * on the main thread.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData()
    }

    private var retryAction: (() -> Unit)? = null

    /**
     * If no call has stored an action yet, this returns Unit and does nothing.
     */
    override fun onRetry() = retryAction?.invoke() ?: Unit

    private fun setContent(data: NotificationState) {
        viewState.postValue(ViewState.Content(data))
    }

    private fun setError(error: ErrorResponse) {
        viewState.postValue(ViewState.Error(error))
    }

    private fun setLoading() {
        viewState.postValue(ViewState.Loading)
    }

    override fun updateNotifications(notifications: UpdateNotificationsSettingsInput) {

        // No Loading state is posted first, so the view keeps its current state until Updated or
        // the error arrives.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val id = userProvider.getUser().userId
                updateNotificationsSettingsUC.execute(id, notifications)
                setContent(NotificationState.Updated)
            } catch (e: Throwable) {
                setError(NotificationStateError.Update)
            }
        }

        // A retry after an update reloads the settings rather than sending the same input again.
        retryAction = {
            getNotifications()
        }
    }

    /**
     * Set inside the IO coroutine before Loaded is posted, so an observer that reacts to Loaded
     * can read the new value.
     */
    override var notificationsSettings: NotificationsSettings? = null

    override fun getNotifications() {

        setLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val id = userProvider.getUser().userId
                notificationsSettings = userNotificationsUC.execute(id, NotificationsSettings::class)
                setContent(NotificationState.Loaded)
            } catch (e: Throwable) {
                setError(NotificationStateError.Load)
            }
        }

        retryAction = {
            getNotifications()
        }
    }
}
