/*
 * Holds an optional show payload and an optional click payload, both null by default. Both payload
 * types share five dataTrack fields through one interface, and the click payload adds four more
 * nullable strings.
 */
package net.wellavik.libs.lib_tracking.domain.entities

data class LegacyTrackingParams(
    val show: Show? = null,
    val click: Click? = null,
) {
    /**
     * Lets code read the shared fields from either a Show or a Click without checking which of the
     * two it holds.
     */
    interface Common {
        val dataTrackC: String?
        val dataTrackA: String?
        val dataTrackL: String?
        val dataTrackV: Int?
        val dataTrackNi: Int?
    }

    data class Show(
        override val dataTrackC: String?,
        override val dataTrackA: String?,
        override val dataTrackL: String?,
        override val dataTrackV: Int?,
        override val dataTrackNi: Int?,
    ) : Common

    data class Click(
        override val dataTrackC: String?,
        override val dataTrackA: String?,
        override val dataTrackL: String?,
        override val dataTrackV: Int?,
        override val dataTrackNi: Int?,
        val dataVendorId: String?,
        val dataHref: String?,
        val dataThumbId: String?,
        val dataOriginZone: String?
    ) : Common
}
