/*
 * fetchFlipperValue always reports through trackFlipperEvent and returns false for any key.
 * trackFlipperEvent picks the script and the error by whether the bucketing id is empty. report
 * then runs the tracking script, if there is one, before calling onError.
 */
package net.wellavik.libs.lib_flipper.manager

import net.wellavik.libs.lib_flipper.datasources.network.model.FlipperError

/**
 * Flipper kill switches, read for the visitor's bucketing id. The Flipper service's address and
 * keys are hidden data (planner.cpp hands back none), so a read can't be made: it is reported through
 * the tracking script and the error callback, and answers false (no kill switch).
 */
class FlipperManager(
    private val bucketingId: () -> String?,
    private val onTrack: (String) -> Unit,
    private val onError: (FlipperError) -> Unit,
) {
    suspend fun fetchFlipperValue(
        key: String,
        errorScript: String = "",
        bucketingScript: String = "",
        errorEvent: String = "flipper_api",
        bucketingEvent: String = "flipper_bucketing_id",
    ): Boolean {
        // A null id becomes an empty string here, and key is passed on as experimentId.
        trackFlipperEvent(bucketingId().orEmpty(), errorScript, bucketingScript, errorEvent, bucketingEvent, key)
        return false
    }

    /** Reports an event for [bucketingId]; an empty id is reported as not obtained. */
    suspend fun trackFlipperEvent(
        bucketingId: String,
        errorScript: String,
        bucketingScript: String,
        errorEvent: String,
        bucketingEvent: String,
        experimentId: String = "",
    ) {
        // An empty id reports Other under bucketingEvent with bucketingScript. onError still fires
        // when the script is empty.
        if (bucketingId.isEmpty()) {
            report(bucketingScript, bucketingId, experimentId, FlipperError.Other(bucketingEvent))
        } else {
            val error = FlipperError.Request(errorEvent, "not_configured", "Flipper service not configured", bucketingId = bucketingId)
            report(errorScript, bucketingId, experimentId, error)
        }
    }

    private fun report(script: String, bucketingId: String, experimentId: String, error: FlipperError) {
        // format fills the placeholders in order: with the script %s/%s, id b1 and experimentId k,
        // onTrack gets b1/k.
        if (script.isNotEmpty()) onTrack(script.format(bucketingId, experimentId))
        onError(error)
    }
}
