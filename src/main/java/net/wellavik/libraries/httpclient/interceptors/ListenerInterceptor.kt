/*
 * OkHttp interceptor that lets the request proceed first and then passes a summary of the response
 * to every registered HttpClientListener.
 */
package net.wellavik.libraries.httpclient.interceptors

import net.wellavik.libraries.httpclient.client.HttpClientListener
import net.wellavik.libraries.httpclient.client.toHttpCallSummary
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ListenerInterceptor(
        var httpClientListeners: MutableList<HttpClientListener> = mutableListOf()
): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())
        // Iterating a copy lets a listener change the list during its callback. The summary is
        // rebuilt for each listener.
        httpClientListeners.toList().forEach { it.onHttpCall(response.toHttpCallSummary()) }

        return response
    }
}
