/*
 * Data-layer form of one internal tracking, wrapped in a track property like the domain input; the
 * Any? values let one map hold strings, numbers and nulls.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model

/**
 * The tracking as the backend takes it: the same names as the domain input, with the form's fields and the extra
 * data kept as plain name/value maps.
 */
data class RemoteSendInternalTrackingsInput(val track: Track) {
    data class Track(
        val typeId: String,
        val version: String,
        val guid: String,
        val extraData: Map<String, Any?>,
        val fields: Map<String, Any?>
    )
}
