/*
 * Two error shapes that share an event name. Request adds a reason, a message and an optional HTTP
 * code, error body and bucketing id; Other holds nothing more.
 */
package net.wellavik.libs.lib_flipper.datasources.network.model

/** Why a Flipper read failed, under the analytics event name the caller gave. */
sealed class FlipperError(val eventName: String) {
    class Request(
        eventName: String,
        val reason: String,
        val message: String,
        val httpCode: Int? = null,
        val errorBody: String? = null,
        val bucketingId: String? = null,
    ) : FlipperError(eventName)

    class Other(eventName: String) : FlipperError(eventName)
}
