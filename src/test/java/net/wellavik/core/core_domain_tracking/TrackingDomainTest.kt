/*
 * Builds the tracking domain module over the HTTP client module and sends one internal tracking to
 * the server from StubBackend.start(), checking both outcomes. While online, the backend records
 * the posted JSON. When the connectivity lambda returns false, the use case fails with NoInternet
 * and nothing is recorded. The lambda reads the online field on every call, so flipping it inside
 * a test changes the module's behaviour without rebuilding Koin.
 */
package net.wellavik.core.core_domain_tracking

import net.wellavik.core.core_domain_tracking.di.trackingDomainModule
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput.ExtraData
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput.Fields
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput.SingleTrack
import net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking.SendInternalTrackingUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import net.wellavik.stubs.TrackingRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class TrackingDomainTest {
    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        modules(httpClientModule(null), trackingDomainModule("https://api.weddingsite.example/app_users/") { online })
    }.koin
    /**
     * This is a getter rather than a stored value, so each access reads the bodies the backend has
     * recorded so far, as JSON objects.
     */
    private val received get() = TrackingRoutes.received(server.dispatcher as StubBackend)

    private val signUp = SendInternalTrackingsInput(
        SingleTrack(
            "2", "1", "g-1", ExtraData("signup", "g-1", "https://www.weddingsite.example/", "google", "g", ""),
            Fields("g-1", "", 1, 1, "", "", "", "Ana", "ana@weddingsite.example", "", "Madrid", "101", "Madrid", "1",
                "2027-06-12", "", "2", "1")
        )
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `an internal tracking sent is kept by the backend`() {
        // blockingGet waits for the Single, so the request has finished before the recorded bodies
        // are read below.
        assertEquals(Success(true), koin.get<SendInternalTrackingUseCase>()(signUp).blockingGet())
        val track = received.single().getAsJsonObject("track")
        assertEquals("ana@weddingsite.example", track.getAsJsonObject("fields")["email"].asString)
        assertEquals("signup", track.getAsJsonObject("extraData")["insertZone"].asString)
    }

    @Test
    fun `offline nothing is sent and the failure is NoInternet`() {
        online = false
        val result = koin.get<SendInternalTrackingUseCase>()(signUp).blockingGet()
        assertTrue((result as Failure).error is ErrorResponse.NoInternet)
        assertTrue(received.isEmpty())
    }
}
