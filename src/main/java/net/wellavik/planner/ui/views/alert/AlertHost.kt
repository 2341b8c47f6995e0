/*
 * Defines what a screen holding one AlertView must provide: the alert, its container, a display
 * policy, a notification helper and tracking. AlertHostActions holds shared steps that work only
 * through those accessors. showNotification checks the policy, clears pending work, shows the
 * container, builds an alert through NotificationHelper and stores it with setAlert. Its listener
 * sends clicks and closes back to the policy, so canShow reflects them the next time.
 */
package net.wellavik.planner.ui.views.alert

import android.text.TextUtils
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.ui.views.notification.NotificationHelper

/**
 * Common contract and reusable actions to manage a single [AlertView]
 */
interface AlertHost {
    fun getAlert(): AlertView?

    fun setAlert(alert: AlertView?)

    fun getContentContainer(): FrameLayout

    fun getTracker(): AlertDisplayPolicy

    fun getNotificationHelper(): NotificationHelper

    fun getAnalyticsUtils(): TrackingApi

    fun clearPending()

    fun hide()

    object AlertHostActions {

        // Does nothing when no alert is set. Otherwise it hides the container, then the alert.
        fun hideAlert(host: AlertHost) {
            host.getAlert()?.let {
                host.getContentContainer().hide()
                it.hideAlert()
            }
        }

        // Clears the container even when no alert is set. The alert's hide step then runs only if
        // one exists.
        fun removeAndHide(host: AlertHost) {
            host.getContentContainer().removeAllViews()
            host.getAlert()?.hideAlert()
        }

        // Shows the container and the alert only when an alert exists and the policy allows its
        // type.
        fun showIfAllowed(host: AlertHost) {
            host.getAlert()?.let {
                if (host.getTracker().canShow(it.getType())) {
                    host.getContentContainer().show()
                    it.showAlert()
                }
            }
        }

        fun showNotification(
            host: AlertHost,
            iconRes: Int?,
            text: String?,
            heightDp: Int,
            imageUrl: String?,
            url: String?,
            type: String?,
            openUrl: (String) -> Unit
        ) {
            val tracker = host.getTracker()
            // Preconditions: type, text and imageUrl must be non-null. The !! operators throw
            // NullPointerException otherwise.
            if (!tracker.canShow(type!!)) return
            host.clearPending()
            host.getContentContainer().show()
            val alert = host.getNotificationHelper().createAlert(
                contentContainer = host.getContentContainer(),
                iconRes = iconRes,
                text = text!!,
                heightDp = heightDp,
                imageUrl = imageUrl!!,
                url = url,
                type = type,
                listener = object : AlertView.AlertListener {
                    override fun onLinkClicked(url: String) {
                        // Only the "linkAccounts" type sends this tracking call, and it is sent
                        // before the URL check below.
                        if (TextUtils.equals("linkAccounts", type)) {
                            host.getAnalyticsUtils().trackInWebView(
                                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-notifications_bar+dt-link_partner+native', 0, 1);"
                            )
                        }
                        // With an empty URL, the alert stays up and no click is recorded.
                        if (url.isNotEmpty()) {
                            host.hide()
                            host.getTracker().markClicked(type)
                            openUrl(url)
                        }
                    }

                    // Recording the close lets canShow apply the delay, or block the type when the
                    // delay is not positive.
                    override fun onCloseClicked() {
                        host.hide()
                        host.getTracker().markCloseClicked(type)
                    }
                }
            )
            // Stored so that the later hide and show actions can find this alert.
            host.setAlert(alert)
        }
    }
}
