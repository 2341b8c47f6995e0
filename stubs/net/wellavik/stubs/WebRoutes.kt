// Backend stand-in (see StubBackend): the site's launch-tracking page. GET app-tracking.php answers an empty page and
// gives a visitor who has no bucketing id yet (no gp_anon_id cookie in the request) a new one in that cookie.
package net.wellavik.stubs

import java.util.UUID
import okhttp3.mockwebserver.MockResponse

object WebRoutes {
    fun register(backend: StubBackend) = with(backend) {
        route("GET", "app-tracking.php") { call ->
            val known = call.request.getHeader("Cookie").orEmpty().split(';').any { it.trim().startsWith("gp_anon_id=") }
            MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body></body></html>").apply {
                if (!known) addHeader("Set-Cookie", "gp_anon_id=${UUID.randomUUID()}; Path=/; Domain=.weddingsite.example")
            }
        }
    }
}
