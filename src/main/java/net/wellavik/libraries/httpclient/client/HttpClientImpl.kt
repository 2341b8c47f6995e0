/*
 * Implements HttpClient on OkHttp. Every Retrofit service, raw call and summary fetch builds a new
 * OkHttpClient with 60 second read and connect timeouts, the optional cookie jar, the shared
 * headers and listener interceptors, and body-level logging when debug is on. Because a client is
 * built per call, addHeader, setHeaders and setDebugEnabled affect later calls, but services
 * already created keep the client they were built with. fetchSummary turns OkHttp's callback
 * enqueue into a suspend call and does not follow redirects.
 */
package net.wellavik.libraries.httpclient.client

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.wellavik.libraries.httpclient.interceptors.HeadersInterceptor
import net.wellavik.libraries.httpclient.interceptors.ListenerInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.CookieJar
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class HttpClientImpl(
    private val okHttpClient: CookieJar?,
    private val customHeadersInterceptor: HeadersInterceptor,
    private val responseListenerInterceptor: ListenerInterceptor
) : HttpClient {

	private var debugEnabled = false

	override fun <T> createService(service: Class<T>, baseUrl: String): T {
		return createRetrofit(baseUrl).create(service)
	}

    /**
     * Returns the listener interceptor's httpClientListeners on every read instead of holding a
     * list of its own.
     */
    override val calls: MutableList<HttpClientListener> get() = responseListenerInterceptor.httpClientListeners

	override fun setDebugEnabled(enabled: Boolean) {
		debugEnabled = enabled
	}

	@Throws(IOException::class)
	override suspend fun executeRaw(url: String): Response {
        val client = buildOkHttpClient().newBuilder().build()
		val request = Request.Builder()
            .url(url)
            .build()

		// execute() runs synchronously on the current thread; the caller must close the returned
		// Response.
		return client.newCall(request).execute()
	}

    override fun addHeader(header: HttpHeader) {
        // Keyed by field name, so adding a header with the same name replaces the earlier one.
        customHeadersInterceptor.headers[header.httpField] = header
    }

    override fun setHeaders(value: List<() -> HttpHeader?>) {
        customHeadersInterceptor.dynamicHeaders = value
    }

    override suspend fun fetchSummary(url: String): HttpCallSummary {
        // With followRedirects(false), a 3xx response becomes the result itself, so its summary
        // can report isRedirect true.
        return suspendCoroutine { cont ->
            buildOkHttpClient().newBuilder()
                .followRedirects(false)
                .build()
                .let { client ->
                	val request = Request.Builder().url(url).get().build()
                	val call = client.newCall(request)
                    call.enqueue(object : Callback {
                        override fun onResponse(call: Call, response: Response) {
                        	// Runs on an OkHttp thread; the summary peeks at the body instead of
                        	// consuming it.
                        	cont.resume(response.toHttpCallSummary())
                        }
                        override fun onFailure(call: Call, e: IOException) {
                        	// Network failures, timeouts and cancellations resume with the
                        	// IOException, so it is thrown from fetchSummary.
                        	cont.resumeWithException(e)
                        }
                    })
                }
        }
    }

    /**
     * Interfaces passed to createService get Gson body conversion and RxJava 2 call adapters on
     * top of a freshly built client.
     */
    private fun createRetrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(buildOkHttpClient())
        .build()

	private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            this.level = HttpLoggingInterceptor.Level.BODY
        }
	}

	private fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(HTTP_TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(HTTP_TIME_OUT_IN_SECONDS, TimeUnit.SECONDS)
            .apply {
	            // Without a jar, OkHttp's default jar stores and sends no cookies.
	            if (okHttpClient != null) cookieJar(okHttpClient)
                addInterceptor(customHeadersInterceptor)
                addInterceptor(responseListenerInterceptor)
                // Interceptors run in the order added, so the headers interceptor runs before the
                // listener interceptor, and logging, added last, sees the request after both. The
                // debug flag is read each time a client is built.
                if (isDebugEnabled()) addInterceptor(createLoggingInterceptor())
            }
            .build()
	}

	private fun isDebugEnabled(): Boolean = debugEnabled

    private companion object {
        const val HTTP_TIME_OUT_IN_SECONDS = 60L
    }
}
