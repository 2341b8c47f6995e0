/*
 * Builds the Pusher client from its Koin module with a local MockWebServer as the auth endpoint.
 * It then checks the socket URL built from the cluster and the HTTP request the authorizer sends
 * for a channel. The canned auth body is queued before the server starts, so the authorizer's
 * request gets a well-formed answer.
 */
package net.wellavik.libs.lib_pusher

import net.wellavik.libs.lib_pusher.di.pusherModule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class PusherModuleTest {

    @Test
    fun `the client goes to the cluster host and authorizes signed channels at the endpoint with the header`() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"auth":"key-1:signature"}"""))
        server.start()
        val pusher = koinApplication {
            modules(pusherModule(server.url("/pusher/auth").toString(), "private-", "public-", "key-1", "eu", "Authorization", "Token t0", String::class.java))
        }.koin.get<Pusher>()

        assertTrue(pusher.options.buildUrl("key-1").startsWith("wss://ws-eu.pusher.com:443/app/key-1?"))
        pusher.options.authorizer.authorize("private-user/1", "123.456")
        // takeRequest waits for the request the authorizer sent. The body is form-encoded, so the
        // slash in the channel name arrives as %2F.
        val request = server.takeRequest()
        assertEquals("/pusher/auth", request.path)
        assertEquals("Token t0", request.getHeader("Authorization"))
        assertEquals("channel_name=private-user%2F1&socket_id=123.456", request.body.readUtf8())
        server.shutdown()
    }
}
