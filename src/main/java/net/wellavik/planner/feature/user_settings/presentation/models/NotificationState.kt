/*
 * Names the outcomes of the notification settings screen: two content states and a sealed error
 * tree whose two failures share the Generic parent.
 */
package net.wellavik.planner.feature.user_settings.presentation.models

import net.wellavik.libraries.base.classes.ErrorResponse

/** The notification settings screen's content: the settings were loaded, or a change was stored. */
abstract class NotificationState {
    object Loaded : NotificationState()
    object Updated : NotificationState()
}

/** Why loading or changing the notification settings failed. */
sealed class NotificationStateError : ErrorResponse() {
    /** A failure the screen answers with a toast, keeping what it shows. */
    sealed class Generic : NotificationStateError()
    /**
     * Load and Update are both Generic, so a single `is Generic` check covers a failure of either
     * operation.
     */
    object Load : Generic()
    object Update : Generic()
}
