/*
 * Click tracking built from a screen's page data; the javascript getter turns it into one script
 * call.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

/**
 * A tap on an item of a native screen, tracked with the screen's page data ([title], [reduced]
 * path) and the item's own tracking [data].
 */
class ClickNativeDataTracking(
    val title: String?,
    val url: String?,
    val path: String?,
    val reduced: String?,
    val dimensions: Map<String, Any?>?,
    val metrics: Map<String, Any?>?,
    val data: String?
) {
    /**
     * A null title, reduced or data gives empty text; reduced "/home" with data "item7" gives
     * '/home+item7' as the third argument.
     */
    val javascript: String
        get() = "ga_trackEventAll('${title.orEmpty()}', 'a-click', '${reduced.orEmpty()}+${data.orEmpty()}', 0, 0);"
}
