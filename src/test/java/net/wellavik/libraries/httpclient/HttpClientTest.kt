/*
 * Runs a Retrofit service built by the injected HttpClient against a local MockWebServer to check
 * headers, body parsing, call listeners, error propagation and redirect handling. Each test
 * instance starts its own server, resolves a client from a new Koin application and builds the Api
 * against the server's root URL, so headers and listeners added in one test stay out of the
 * others. The server answers requests in the order its responses are enqueued, and tearDown shuts
 * it down after every test.
 */
package net.wellavik.libraries.httpclient

import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.httpclient.client.HttpCallListener
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpHeader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication
import retrofit2.HttpException
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import java.io.IOException

class HttpClientTest {

    data class Item(val id: Int, val name: String)

    interface Api {
        @GET("item") fun item(): Single<Item>
        @FormUrlEncoded @POST("auth/signin") fun signIn(@Field("mail") mail: String): Single<Item>
    }

    private val server = MockWebServer().apply { start() }
    /**
     * The client comes from a standalone koinApplication rather than a started global Koin, so
     * each test instance resolves its own client.
     */
    private val client = koinApplication { modules(httpClientModule(null)) }.koin.get<HttpClient>()
    private val api = client.createService(Api::class.java, server.url("/").toString())

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a service sends the given headers and parses a 2xx body`() {
        client.addHeader(HttpHeader("x-app-users-android", "8.21.38"))
        // Header providers are lambdas evaluated for each request; the one returning null adds
        // nothing, so exactly one Cookie value reaches the server.
        client.setHeaders(listOf({ HttpHeader("Cookie", "s=1") }, { null }))
        server.enqueue(MockResponse().setBody("""{"id":7,"name":"venue"}"""))

        assertEquals(Item(7, "venue"), api.item().blockingGet())
        val request = server.takeRequest()
        assertEquals("8.21.38", request.getHeader("x-app-users-android"))
        assertEquals(listOf("s=1"), request.headers.values("Cookie"))
    }

    @Test
    fun `listeners see the summary of each answered call`() {
        val summaries = mutableListOf<HttpCallSummary>()
        client.calls.add(object : HttpCallListener {
            override fun onHttpCall(httpCallSummary: HttpCallSummary) { summaries += httpCallSummary }
        })
        server.enqueue(MockResponse().setResponseCode(400).setHeader("Deprecation", "true").setBody("bad"))

        // await blocks until the Single ends. The 400 ends it with an error, yet the listener
        // still gets a summary of the answered call, so exactly one is expected.
        api.signIn("a@b.c").test().await()
        val summary = summaries.single()
        assertEquals("POST", summary.requestMethod)
        assertEquals(server.url("/auth/signin").toString(), summary.url)
        assertEquals("a@b.c", summary.formParams.single { it.key == "mail" }.value)
        assertEquals(400, summary.responseCode)
        assertEquals("bad", summary.responseBody)
        assertFalse(summary.isSuccessful)
        // The Deprecation: true header enqueued above is what sets isDeprecated.
        assertTrue(summary.isDeprecated)
    }

    @Test
    fun `4xx and 5xx reach callers with their codes and no connection as IOException`() {
        server.enqueue(MockResponse().setResponseCode(400))
        server.enqueue(MockResponse().setResponseCode(503))
        // Retrofit surfaces non-2xx answers as HttpException. Its code is passed to toCustomError
        // the way a caller would pass it, so 400 gives BadRequest and 503 falls through to
        // Unexpected.
        val e400 = api.item().test().await().errors().single() as HttpException
        val e503 = api.item().test().await().errors().single() as HttpException
        assertTrue(e400.code().toCustomError(e400) is BadRequest)
        assertTrue(e503.code().toCustomError(e503) is Unexpected)

        // Once the server is shut down the connection is refused, and that reaches the subscriber
        // as an IOException rather than an HttpException.
        server.shutdown()
        api.item().test().await().assertError(IOException::class.java)
    }

    @Test
    fun `fetchSummary does not follow redirects and keeps the Location header`() {
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/elsewhere"))

        // fetchSummary is a suspend function, hence runBlocking.
        val summary = runBlocking { client.fetchSummary(server.url("/page").toString()) }
        assertTrue(summary.isRedirect)
        // The header was sent as Location but is read back with a lowercase key, so the summary
        // keys its response headers in lowercase.
        assertEquals("/elsewhere", summary.responseHeaders["location"])
        // The server saw only one request, which shows the 302 was not followed to /elsewhere.
        assertEquals(1, server.requestCount)
    }
}
