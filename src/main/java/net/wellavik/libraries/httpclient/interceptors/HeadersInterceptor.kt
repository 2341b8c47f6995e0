/*
 * OkHttp interceptor that rebuilds each request with extra headers before passing it down the
 * chain. It first adds the fixed headers map, then the non-null results of the dynamicHeaders
 * lambdas.
 */
package net.wellavik.libraries.httpclient.interceptors

import net.wellavik.libraries.httpclient.client.HttpHeader
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeadersInterceptor(
        var headers: MutableMap<String, HttpHeader> = mutableMapOf(),
        var dynamicHeaders: List<() -> HttpHeader?> = listOf()
): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        headers.forEach {
            builder.addHeader(it.value.httpField, it.value.value)
        }
        // The lambdas run again for every request, so their values can change between calls, and a
        // null result skips that header. addHeader appends, so a name already present gets a
        // second value instead of being replaced.
        dynamicHeaders.mapNotNull { it.invoke() }.forEach {
            builder.addHeader(it.httpField, it.value)
        }
        val method = originalRequest.method
        builder.method(method, originalRequest.body)

        return chain.proceed(builder.build())
    }
}
