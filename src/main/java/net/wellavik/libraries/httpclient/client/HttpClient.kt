/*
 * Contract for building Retrofit services and making raw or summarized GET calls that share
 * headers, debug logging and a mutable list of HttpClientListener objects.
 */
package net.wellavik.libraries.httpclient.client

import java.io.IOException
import okhttp3.Response

interface HttpClient {
	fun <T> createService(service: Class<T>, baseUrl: String): T
	fun addHeader(header: HttpHeader)
	fun setHeaders(value: List<() -> HttpHeader?>)
	fun setDebugEnabled(enabled: Boolean)
	suspend fun fetchSummary(url: String): HttpCallSummary
	@Throws(IOException::class)
	suspend fun executeRaw(url: String): Response
	val calls: MutableList<HttpClientListener>
}
