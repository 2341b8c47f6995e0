/*
 * Models parsed from the directory reply. Every level is nullable, so callers must cope with a
 * missing response, results or trackingInfo.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonObject

/**
 * The vendor directory's envelope `{"response": {"results": ..., "trackingInfo": {...}}}`. The
 * results stay raw JSON: the repository converts them into the domain entities.
 */
data class RemotePojoTrackingResponse<out T>(val response: RemoteTrackingResults<T>?)

data class RemoteTrackingResults<out T>(val results: T?, val trackingInfo: JsonObject?)
