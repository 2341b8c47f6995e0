/*
 * Impression tracking built from a screen's page data; the javascript getter turns it into one
 * script call.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

/**
 * The items a native screen showed, tracked with the screen's page data ([title], [reduced] path):
 * [impressions] lists the ids of the items shown.
 */
class ImpressionNativeDataTracking(
    val title: String?,
    val url: String?,
    val path: String?,
    val reduced: String?,
    val dimensions: Map<String, Any?>?,
    val metrics: Map<String, Any?>?,
    val impressions: List<String>?
) {
    /**
     * A null list leaves nothing after the "+". Ids are joined with commas, so reduced "/list"
     * with impressions ["a", "b"] gives '/list+a,b'.
     */
    val javascript: String
        get() = "ga_trackEventAll('${title.orEmpty()}', 'a-show', '${reduced.orEmpty()}+${impressions.orEmpty().joinToString(",")}', 0, 1);"
}
