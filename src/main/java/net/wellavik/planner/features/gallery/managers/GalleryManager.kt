/*
 * Mutable holder that whoever opens the gallery fills in; isEnabled starts false and info starts
 * null. Info is immutable and every field has a default, so callers pass only what the page
 * provides.
 */
package net.wellavik.planner.features.gallery.managers

import org.json.JSONObject

/**
 * What the page that opens a gallery says about it: whether its actions (a budget request and a
 * call to the vendor) are offered and whether its slides are tracked.
 */
class GalleryManager {
    var isEnabled: Boolean = false
    var info: Info? = null

    /** id, path and label name the slider in its analytics; analyticsData goes with each slide seen. */
    class Info(
        val id: String? = null,
        val path: String? = null,
        val label: String? = null,
        val buttonText: String? = null,
        val link: String? = null,
        val phone: String? = null,
        val actionsEnabled: Boolean = false,
        val trackingEnabled: Boolean = false,
        val analyticsData: JSONObject? = null,
    )
}
