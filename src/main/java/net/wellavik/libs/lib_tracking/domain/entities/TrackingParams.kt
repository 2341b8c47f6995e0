/*
 * Carries the five fields of LegacyTrackingParams.Common without implementing that interface.
 */
package net.wellavik.libs.lib_tracking.domain.entities

class TrackingParams(
    val dataTrackC: String?,
    val dataTrackA: String?,
    val dataTrackL: String?,
    val dataTrackNi: Int?,
    val dataTrackV: Int?,
)
