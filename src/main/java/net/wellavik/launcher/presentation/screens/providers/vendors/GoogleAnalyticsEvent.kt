package net.wellavik.launcher.presentation.screens.providers.vendors

/** A Google Analytics event of a vendor tap, as the tracking web view's script runs it. */
class GoogleAnalyticsEvent(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteractor: Int?
) {
    /** Empty when the event has no category or action. */
    val javascript: String
        get() = if (category.isNullOrEmpty() || action.isNullOrEmpty()) ""
        else "ga_trackEventAll('$category', '$action', '${label.orEmpty()}', ${value ?: 0}, ${nonInteractor ?: 0});"
}
