// Stand-in for the app's REST backend, which can't be had here. An HTTPS server on this machine that does the
// backend's work in memory (users sign up and then sign in, ...), with only the endpoints that the app's Retrofit
// interfaces call, in the shapes that the app's models parse. The app reaches it unchanged through the JVM's
// https proxy setting (https.proxyHost/https.proxyPort), which start() points at this server: it answers the
// CONNECT of every https host of the app and serves the requests inside the tunnel with its own certificate, which
// the JVM trusts through javax.net.ssl.trustStore (made by the build in target/tls).
package net.wellavik.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ServerSocketFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

class StubBackend : Dispatcher() {

    /** One request as the handlers see it: path parameters, query, form or multipart fields and files, JSON body. */
    class Call(val request: RecordedRequest, val params: List<String>) {
        val query: Map<String, String> = request.requestUrl?.let { url ->
            url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        }.orEmpty()
        private val contentType = request.getHeader("Content-Type").orEmpty()
        private val bytes = request.body.readByteArray()
        private val body = String(bytes, Charsets.UTF_8)
        val fields: Map<String, String> = when {
            contentType.startsWith("application/x-www-form-urlencoded") -> parseForm(body)
            contentType.startsWith("multipart/") -> parseMultipart(body, contentType.substringAfter("boundary=").trim('"'))
            else -> emptyMap()
        }
        /** The bytes of each multipart file part, by name. */
        val files: Map<String, ByteArray> =
            if (contentType.startsWith("multipart/")) parseFiles(String(bytes, Charsets.ISO_8859_1), contentType.substringAfter("boundary=").trim('"'))
            else emptyMap()
        val json: JsonElement? = if (contentType.contains("json") && body.isNotBlank()) JsonParser.parseString(body) else null
        fun field(name: String): String? = fields[name] ?: query[name]
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()
    val gson = Gson()

    /** Users known to the backend, by email. */
    val users = linkedMapOf<String, MutableMap<String, Any?>>()

    init {
        AuthRoutes.register(this)
        LocationRoutes.register(this)
        MessagesRoutes.register(this)
        UserRoutes.register(this)
        TaskRoutes.register(this)
        VendorRoutes.register(this)
        TrackingRoutes.register(this)
        ReviewRoutes.register(this)
        DealRoutes.register(this)
        LinksLayerRoutes.register(this)
        GuestRoutes.register(this)
        HomeRoutes.register(this)
        WebRoutes.register(this)
    }

    /**
     * Registers a handler for [method] and a path that ends with [path] (the base URL's prefix varies by service);
     * `{x}` matches one path segment, handed to the handler in order.
     */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        val regex = Regex("(^|.*/)" + path.split('/').joinToString("/") {
            if (it.startsWith("{")) "([^/]+)" else Regex.escape(it)
        } + "/?$")
        routes += Route(method, regex, handler)
    }

    fun json(body: Any?, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    /** The backend's error envelope: `{"error": {"code": ..., "message": ...}}`. */
    fun error(httpCode: Int, code: Int, message: String): MockResponse =
        json(mapOf("error" to mapOf("code" to code, "message" to message)), httpCode)

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") return MockResponse()
        val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(400)
        for (route in routes) {
            if (route.method != request.method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            return synchronized(this) { route.handler(Call(request, match.groupValues.drop(2))) }
        }
        return error(404, 404, "No such endpoint: ${request.method} $path")
    }

    /** Every connection is a proxy tunnel: its CONNECT is answered, then TLS starts. */
    override fun peek(): MockResponse = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

    /** Every connection that the server accepted, closed by [shutdown]. */
    private val accepted = ConcurrentLinkedQueue<Socket>()

    /** The server's socket factory: its server socket keeps each connection it accepts in [accepted]. */
    val serverSockets = object : ServerSocketFactory() {
        // Unlike the default ServerSocketFactory.createServerSocket(), which throws a
        // SocketException because unbound server sockets are not implemented, this one returns an
        // unbound socket whose accept() also records each accepted connection in accepted.
        override fun createServerSocket() = object : ServerSocket() {
            override fun accept(): Socket = Socket().also { implAccept(it); accepted += it }
        }
        // Unlike javax.net.ServerSocketFactory, whose overloads with a port create a server socket
        // bound to that port, these three always throw UnsupportedOperationException, so only the
        // unbound createServerSocket() above can be used.
        override fun createServerSocket(port: Int) = throw UnsupportedOperationException()
        override fun createServerSocket(port: Int, backlog: Int) = throw UnsupportedOperationException()
        override fun createServerSocket(port: Int, backlog: Int, address: InetAddress) = throw UnsupportedOperationException()
    }

    /**
     * MockWebServer calls this when it stops, once it has closed the connections it keeps track of. It misses a tunnel
     * that turns to TLS meanwhile (the plain socket leaves its list as the TLS one joins it): that connection's task
     * would wait on the app, whose pool keeps the connection open, and shutdown() would give up after 5 s.
     */
    override fun shutdown() = accepted.forEach { it.close() }

    companion object {
        const val PASSWORD = "changeit"

        /** Starts a new backend on a free port of this machine and points the JVM's https proxy at it. */
        fun start(keyStore: File = File(System.getProperty("stubs.keystore", "target/tls/server.p12"))): MockWebServer {
            val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(keyStore).use { load(it, PASSWORD.toCharArray()) } }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keys, PASSWORD.toCharArray()) }.keyManagers
            val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
            val server = MockWebServer()
            server.dispatcher = StubBackend().also { server.serverSocketFactory = it.serverSockets }
            server.useHttps(tls.socketFactory, true)
            server.start(java.net.InetAddress.getLoopbackAddress(), 0)
            System.setProperty("https.proxyHost", server.hostName)
            System.setProperty("https.proxyPort", server.port.toString())
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("Backend stand-in: https proxy at ${server.hostName}:${server.port}")
            Thread.currentThread().join()
        }

        private fun parseForm(body: String): Map<String, String> =
            body.split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        /** Text parts by name; a file part gives its file name. */
        private fun parseMultipart(body: String, boundary: String): Map<String, String> =
            body.split("--$boundary").mapNotNull { part ->
                val headers = part.substringBefore("\r\n\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
                val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                name to (fileName ?: part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
            }.toMap()

        /** File parts by name, from the body read one char a byte (ISO-8859-1), so their bytes come back unchanged. */
        private fun parseFiles(body: String, boundary: String): Map<String, ByteArray> =
            body.split("--$boundary").mapNotNull { part ->
                val headers = part.substringBefore("\r\n\r\n")
                if (!headers.contains("filename=\"")) return@mapNotNull null
                val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
                name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            }.toMap()
    }
}
