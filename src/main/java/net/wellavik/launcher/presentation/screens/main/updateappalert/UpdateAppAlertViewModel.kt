/*
 * Contract between UpdateAppAlertView and its view model: version checks plus recording of the
 * alert's button clicks.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

interface UpdateAppAlertViewModel {
    fun hasToShowAppLayer(appVersion: String): Boolean

    fun isNewAppUpdate(appVersion: String): Boolean

    fun resetInteractionsIfRecommended(appVersion: String)

    fun markUpdateClicked()

    fun markCloseClicked()
}
