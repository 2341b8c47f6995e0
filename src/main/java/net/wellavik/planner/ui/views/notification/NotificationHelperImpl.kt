/*
 * Keeps the showing flag and the current snackbar in fields of one instance. show dismisses the
 * tracked snackbar before showing the new one, so at most one is tracked. hideCurrent dismisses it
 * and forgets it.
 */
package net.wellavik.planner.ui.views.notification

import android.widget.FrameLayout
import net.wellavik.planner.ui.views.alert.AlertView
import net.wellavik.planner.ui.views.snackbar.SnackbarHost

/**
 * The new alert replaces whatever the container held. A null url is stored as empty, which keeps
 * the alert on screen when tapped.
 */
class NotificationHelperImpl : NotificationHelper {

    /**
     * Changed only through setShowing. Nothing here sets it when alerts appear or go.
     */
    private var showing = false

    private var current: SnackbarHost? = null

    override fun createAlert(
        contentContainer: FrameLayout,
        iconRes: Int?,
        text: String,
        heightDp: Int,
        imageUrl: String,
        url: String?,
        type: String,
        listener: AlertView.AlertListener?,
    ): AlertView {
        val alert = AlertView.Builder(contentContainer.context)
            .setIconRes(iconRes)
            .setText(text)
            .setHeightDp(heightDp)
            .setImageUrl(imageUrl)
            .setUrl(url.orEmpty())
            .setType(type)
            .setListener(listener)
            .build()
        // Clearing first leaves the new alert as the container's only child.
        contentContainer.removeAllViews()
        contentContainer.addView(alert)
        return alert
    }

    override fun isShowing(): Boolean = showing

    override fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override fun show(config: NotificationHelper.Config): SnackbarHost {
        current?.dismiss()
        return SnackbarHost(config).also {
            current = it
            it.show()
        }
    }

    override fun hideCurrent(animate: Boolean) {
        current?.dismiss()
        // Forgotten after dismissal, so the next show has nothing to dismiss.
        current = null
    }
}
