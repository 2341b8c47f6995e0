/*
 * Snapshot of one HTTP call; the defaults describe an empty, unsuccessful call.
 */
package net.wellavik.libraries.httpclient.client

import java.util.TreeMap

data class HttpCallSummary(
	val isNativeCall: Boolean = true,
	val isSuccessful: Boolean = false,
	val isRedirect: Boolean = false,
	val isDeprecated: Boolean = false,
	val requestMethod: String = "",
	val url: String = "",
	val formParams: List<FormParam> = listOf(),
	val responseCode: Int = 0,
	val responseBody: String = "",
	val message: String = "",
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; lookups ignore
     * header name case.
     */
    val responseHeaders = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
}
