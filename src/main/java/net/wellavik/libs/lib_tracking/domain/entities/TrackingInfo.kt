/*
 * Plain holder of page details and two string maps, and every field may be null.
 */
package net.wellavik.libs.lib_tracking.domain.entities

class TrackingInfo(
    val title: String?,
    val url: String?,
    val path: String?,
    val reduced: String?,
    val customDimensions: Map<String, String>?,
    val contentGroups: Map<String, String>?
)
