/*
 * Tests the links-layer use case against a StubBackend server. shown passes an action URL and
 * blocks for the result, and completed reads from the backend which ids it recorded. completed is
 * a getter, so each read sees the backend's current set.
 */
package net.wellavik.core.core_domain_linkslayer

import net.wellavik.core.core_domain_linkslayer.di.linksLayerModule
import net.wellavik.core.core_domain_linkslayer.usecases.LinksLayerUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.LinksLayerRoutes
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class LinksLayerDomainTest {
    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        modules(httpClientModule(null), linksLayerModule("https://bpapi.weddingsite.example/tools/") { online })
    }.koin
    private val completed get() = LinksLayerRoutes.completed(server.dispatcher as StubBackend)
    private fun shown(action: String) = koin.get<LinksLayerUseCase>().linksLayerShowed(action).blockingGet()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the links layer shown is recorded as completed`() {
        // The trailing 7 of the action URL is the id the backend records as completed.
        assertEquals(Success(true), shown("https://bpapi.weddingsite.example/tools/linksLayer/7"))
        assertEquals(setOf("7"), completed)
    }

    @Test
    fun `an unknown action or no connection is an Unexpected failure`() {
        // An action the backend does not know and a missing connection both come back as
        // Unexpected, not as NoInternet, and neither one records an id.
        assertTrue((shown("https://bpapi.weddingsite.example/tools/nothing") as Failure).error is ErrorResponse.Unexpected)
        online = false
        assertTrue((shown("https://bpapi.weddingsite.example/tools/linksLayer/7") as Failure).error is ErrorResponse.Unexpected)
        assertTrue(completed.isEmpty())
    }
}
