/*
 * Contract for the app's alerts and snackbars. createAlert builds an AlertView into a container.
 * isShowing and setShowing keep a flag that callers set themselves. show and hideCurrent manage a
 * single snackbar at a time.
 */
package net.wellavik.planner.ui.views.notification

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import net.wellavik.planner.ui.views.alert.AlertView
import net.wellavik.planner.ui.views.snackbar.SnackbarHost

/**
 * Builds the bottom alert bar and keeps whether one is showing, shared by every [AlertView].
 */
interface NotificationHelper {
    /**
     * Builds an alert from these values, puts it in contentContainer and returns it.
     */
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

    /** Shows a snackbar as [config] says, in place of the one showing. */
    fun show(config: Config): SnackbarHost

    /** Removes the snackbar showing, if any; [animate] is kept for the callers that slide it away. */
    fun hideCurrent(animate: Boolean)

    /** Where a snackbar shows ([anchorView], at [gravity], moved by the offsets) and what it says. */
    class Config(
        val anchorView: ViewGroup,
        val message: String? = null,
        val type: SnackbarHost.Type = SnackbarHost.Type.DEFAULT,
        val gravity: Int = Gravity.BOTTOM,
        val horizontalOffset: Int = 0,
        val verticalOffset: Int = 0
    )
}
