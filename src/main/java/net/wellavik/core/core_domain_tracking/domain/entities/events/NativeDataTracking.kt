package net.wellavik.core.core_domain_tracking.domain.entities.events

/**
 * A native screen's page-view tracking: what the page is ([title], [url], [path], [reduced] path)
 * with its [metrics] and [dimensions], and the [javascript] that the tracking web view runs for it
 * (sent by the backend with a screen's data).
 */
data class NativeDataTracking(
    val title: String? = null,
    val url: String? = null,
    val path: String? = null,
    val reduced: String? = null,
    val metrics: Map<String, Any?>? = null,
    val dimensions: Map<String, Any?>? = null,
    val javascript: String = ""
)
