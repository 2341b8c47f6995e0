package net.wellavik.core.core_domain_tracking.domain.entities.events

/** An analytics event as the backend sends it with a button: the [javascript] that the tracking web view runs. */
data class GoogleAnalyticsEvent(val javascript: String = "")
