/*
 * Builds an Alert from a triple of optional strings and shows it on the activity. The first string
 * is the title, the second the action and the third the message.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert

internal class AlertListener(
    private val activity: MainActivity
) : Function1<Triple<String?, String?, String?>, Unit> {

    override fun invoke(value: Triple<String?, String?, String?>) {
        // Null parts become empty strings, so the Alert never holds null text.
        val alert = Alert(
            message = value.third ?: "",
            title = value.first ?: "",
            action = value.second ?: ""
        )
        activity.showAlert(alert)
    }
}
