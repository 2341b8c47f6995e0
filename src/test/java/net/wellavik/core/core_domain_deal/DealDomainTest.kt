/*
 * Tests the deal remote data source against a StubBackend server. The module's connectivity check
 * is a lambda that reads online, so setting that field to false makes later calls fail as
 * NoInternet. listed fetches all deals and unwraps the Success; a failed call breaks the test
 * through the cast.
 */
package net.wellavik.core.core_domain_deal

import net.wellavik.core.core_domain_deal.data.datasources.remote.DealRemoteDataSource
import net.wellavik.core.core_domain_deal.di.dealModule
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class DealDomainTest {
    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        modules(httpClientModule(null), dealModule("https://bpapi.weddingsite.example/core/") { online })
    }.koin
    private val deals = koin.get<DealRemoteDataSource>()
    private fun listed() = (deals.findAll().blockingGet() as Success).value.deals

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `deals are listed, and one opted in is then listed as opted in`() {
        // The second listed deal is chosen, and no deal starts opted in, so after opting in
        // exactly that id shows as opted in.
        val id = listed()[1].dealId
        assertTrue(listed().none { it.optedIn })
        assertTrue(deals.optInDeals(listOf(id)).blockingGet() is Success)
        assertEquals(listOf(id), listed().filter { it.optedIn }.map { it.dealId })
    }

    @Test
    fun `an unknown deal is NotFound and offline is NoInternet`() {
        // Opting in an id that the test names as unknown fails as NotFound, not as a generic
        // error.
        assertTrue((deals.optInDeals(listOf(99)).blockingGet() as Failure).error is NotFound)
        online = false
        assertTrue((deals.findAll().blockingGet() as Failure).error is NoInternet)
    }
}
