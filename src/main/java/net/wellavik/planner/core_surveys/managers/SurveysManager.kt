/*
 * Provides the survey calls as no-ops: isAvailable is always false, and initialize and show do
 * nothing.
 */
package net.wellavik.planner.core_surveys.managers

/** In-app surveys. No survey service is set up in this app, so none is ever available to show. */
class SurveysManager {
    val isAvailable: Boolean = false

    fun initialize() = Unit

    fun show() = Unit
}
