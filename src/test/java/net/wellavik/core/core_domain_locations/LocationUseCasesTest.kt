/*
 * Tests the country list and city search use cases against a StubBackend server, with a lambda on
 * online as the module's connectivity check. Each use case takes the entity class to parse into,
 * and each call blocks for its Result.
 */
package net.wellavik.core.core_domain_locations

import net.wellavik.core.core_domain_locations.di.locationsModule
import net.wellavik.core.core_domain_locations.domain.entities.CityEntity
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import net.wellavik.core.core_domain_locations.usecases.getcountrylist.GetCountryListUseCase
import net.wellavik.core.core_domain_locations.usecases.searchcitylist.SearchCityListUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class LocationUseCasesTest {

    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        modules(httpClientModule(null), locationsModule("https://api.weddingsite.example/app_users/") { online })
    }.koin

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the country list comes from the backend`() {
        val countries = koin.get<GetCountryListUseCase>().execute(CountryEntity::class).blockingGet() as Success
        // The backend lists four countries, with Spain first under id "1".
        assertEquals(CountryEntity("1", "Spain"), countries.value.first())
        assertEquals(4, countries.value.size)
    }

    @Test
    fun `a city search finds the matching cities of one country`() {
        // The text "ba" with country id "1" gives Barcelona and Badajoz, in that order.
        val cities = koin.get<SearchCityListUseCase>().search("ba", "1", CityEntity::class).blockingGet() as Success
        assertEquals(listOf("Barcelona", "Badajoz"), cities.value.map { it.desc })
    }

    @Test
    fun `without internet no request is made`() {
        // Offline, the use case fails as NoInternet before touching the network, so the server
        // counts zero requests.
        online = false
        val result = koin.get<GetCountryListUseCase>().execute(CountryEntity::class).blockingGet()
        assertTrue((result as Failure).error is ErrorResponse.NoInternet)
        assertEquals(0, server.requestCount)
    }
}
