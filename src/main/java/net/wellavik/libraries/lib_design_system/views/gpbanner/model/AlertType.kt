/*
 * Maps an integer code to one of three alert styles, each pairing a color resource with an icon
 * resource. Codes 0, 1 and 2 give error, warning and info, and the sealed hierarchy keeps callers'
 * when expressions exhaustive over these three.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner.model

import net.wellavik.libraries.lib_design_system.CheckBoxDrawables
import net.wellavik.libraries.lib_design_system.ColorRes

sealed class AlertType {
    companion object {
        fun fromValue(value: Int): AlertType? {
            // Any other code, such as 3 or -1, yields null, so each caller chooses its own
            // fallback.
            return when (value) {
                0 -> ErrorAlertType()
                1 -> WarningAlertType()
                2 -> InfoAlertType()
                else -> null
            }
        }
    }

    abstract val color: Int
    abstract val icon: Int

    class ErrorAlertType : AlertType() {
        override val color = ColorRes.alert_error
        override val icon = CheckBoxDrawables.ic_alert_error
    }

    class WarningAlertType : AlertType() {
        override val color = ColorRes.alert_warning
        override val icon = CheckBoxDrawables.ic_alert_warning
    }

    class InfoAlertType : AlertType() {
        override val color = ColorRes.alert_info
        override val icon = CheckBoxDrawables.ic_alert_info
    }
}
