/*
 * Contract for display rules per alert type. Every method is keyed by the same type string.
 */
package net.wellavik.planner.ui.views.alert

/**
 * Decides whether an alert of a given type may be shown, from when it was last clicked or closed
 * and the delay saved for its type.
 */
interface AlertDisplayPolicy {
    fun markClicked(type: String)

    fun saveAppearanceDelay(type: String, delay: Long?)

    fun markCloseClicked(type: String)

    fun canShow(type: String): Boolean
}
