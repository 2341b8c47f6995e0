package net.wellavik.planner.ui.views.notification

import android.widget.FrameLayout
import net.wellavik.planner.ui.views.alert.AlertView

/**
 * Builds the bottom alert bar and keeps whether one is showing, shared by every [AlertView].
 */
interface NotificationHelper {
    fun createAlert(
        contentContainer: FrameLayout,
        iconRes: Int?,
        text: String,
        heightDp: Int,
        imageUrl: String,
        url: String?,
        type: String,
        listener: AlertView.AlertListener?,
    ): AlertView

    fun isShowing(): Boolean

    fun setShowing(showing: Boolean)
}
