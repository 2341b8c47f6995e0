/*
 * Shows a snackbar described by a JSON string. The activity's fromJson turns the string into a
 * SnackBarConfig, whose title, message, style and action text are handed to showSnackBar.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.planner.ui.views.snackbar.CustomSnackBar
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig

@Suppress("unused")
class SnackBarConfigHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String, Unit> {

    fun handleSnackBarConfig(jsonSnackBarConfig: String) {
        // Destructuring follows the component order of SnackBarConfig, not the names on the left.
        val (title, message, style, actionText) = activity.fromJson(jsonSnackBarConfig, SnackBarConfig::class)
        // When fromValue yields null for the style, the DEFAULT style is used instead.
        activity.showSnackBar(
            title,
            message,
            CustomSnackBar.SnackBarStyle.fromValue(style) ?: CustomSnackBar.SnackBarStyle.DEFAULT,
            actionText,
        )
    }

    override operator fun invoke(jsonSnackBarConfig: String) {
        handleSnackBarConfig(jsonSnackBarConfig)
    }
}
