/*
 * Exercises the vendor directory and vendor team use cases against the server from
 * StubBackend.start(). The vendor module gets user, core and lazily resolved core v8 base URLs,
 * plus the online field as its connectivity check. Every use case returns an Rx Single of Result,
 * which the value and error helpers block on and unwrap. Most tests read data the backend already
 * holds, and the favourites and vendor-add tests change it and read it back. The last test checks
 * that going offline stops calls before any request reaches the server.
 */
package net.wellavik.core.core_domain_vendor

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCase
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycategories.DirectoryCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.CitiesRequest
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.DirectoryCitiesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfavourites.DirectoryFavouritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersInput
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages.DirectoryMessagesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests.DirectorySuggestsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.DirectoryVendorByNameUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.DirectoryVendorsUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.VendorDirectoryInput
import net.wellavik.core.core_domain_vendor.usecases.getvendorcategories.VendorCategoriesUseCase
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class VendorUseCasesTest {

    private val server = StubBackend.start()
    private var online = true
    private val koin = koinApplication {
        modules(
            httpClientModule(null),
            vendorModule(
                "https://bpapi.weddingsite.example/user/",
                "https://bpapi.weddingsite.example/core/",
                lazy { "https://bpapi.weddingsite.example/core/v8/" }
            ) { online }
        )
    }.koin

    @After
    fun tearDown() = server.shutdown()

    /**
     * Blocks for the Single and casts the result to Success, so an unexpected Failure fails the
     * test with a ClassCastException rather than an assertion message.
     */
    private fun <T> Single<out Result<T, *>>.value(): T = (blockingGet() as Success).value
    /**
     * The counterpart of value for calls expected to fail. It returns the Failure's error so its
     * type can be checked.
     */
    private fun Single<out Result<*, *>>.error() = (blockingGet() as Failure).error

    @Test
    fun `directory categories, suggestions, cities and messages`() {
        // Each use case takes the entity class to decode the response into, here the category
        // group.
        val categories = koin.get<DirectoryCategoriesUseCase>().fetchCategories(ProviderEntity.VendorCategoryGroup::class).value()
        assertEquals(listOf("Venues", "Photo and video", "Catering"), categories.categories.map { it.title })
        assertEquals("Hotels", categories.categories[0].subCategories!![0].title)
        assertEquals("Vendors", categories.trackingInfo!!.asJsonObject["title"].asString)

        val suggests = koin.get<DirectorySuggestsUseCase>().getSuggests("photo", ProviderEntity.SuggestGroup::class).value()
        assertEquals(listOf("Photographers", "Barna Photo Studio"), suggests.suggests.map { it.display })

        // Looking up cities with the text ba returns two towns, in the order the backend sends
        // them.
        val cities = koin.get<DirectoryCitiesUseCase>().getCities(CitiesRequest(1, "ba", "7"), ProviderEntity.CityGroup::class).value()
        assertEquals(listOf("Barcelona", "Badajoz"), cities.cities.map { it.townName })

        val messages = koin.get<DirectoryMessagesUseCase>().getMessages(ProviderEntity.MessageGroup::class).value()
        assertEquals(listOf("Hotel Bahia Mar", "Masia Can Roca"), messages.items!!.map { it.itemTitle })
        assertEquals(true, messages.hasPendingMessages)
    }

    @Test
    fun `a vendor added to favourites is in the favourites list`() {
        val favourites = koin.get<DirectoryFavouritesUseCase>()
        // Favourites are empty before the add, so the list read afterwards holds only the vendor
        // added here.
        assertEquals(0, favourites.getFavourites(ProviderEntity.FavouriteGroup::class).value().totalItems)
        val add = koin.get<AddVendorToFavoritesUseCase>()
        // Adds company 2001 with a path and two optional arguments. The Single carries true on
        // success.
        assertEquals(true, add.addToFavorites("2001", "/vendors", "21", "vendor").value())
        assertEquals(listOf("Barna Photo Studio"), favourites.getFavourites(ProviderEntity.FavouriteGroup::class).value().items!!.map { it.title })
        // An unknown company id fails with Unexpected when both optional arguments are null.
        assertTrue(add.addToFavorites("9999", "/vendors", null, null).error() is ErrorResponse.Unexpected)
    }

    @Test
    fun `filters count the vendors of a category in a city, and vendors are found by name`() {
        // Only the first and fourth arguments are set, and the counts below are for that
        // selection.
        val input = DirectoryFiltersInput("2", null, null, "102", null, null, false)
        val filters = koin.get<DirectoryFiltersUseCase>().getDirectoryFilters(input, ProviderEntity.Filters::class).value().filters
        // The group with id 2 must appear exactly once, and its items carry the counts 1 and 0 for
        // this selection.
        assertEquals(listOf(1, 0), filters.single { it.groupId == "2" }.items!!.map { it.count })

        val byName = koin.get<DirectoryVendorByNameUseCase>()
        assertEquals(listOf("Hotel Bahia Mar", "Bahia Films"), byName.findVendorByName(null, "bahia", ProviderEntity.VendorGroup::class).value().vendors.map { it.companyName })
        // The first argument narrows the name search: with 22, only company 2002 remains of the
        // two found with null.
        assertEquals(listOf("2002"), byName.findVendorByName("22", "bahia", ProviderEntity.VendorGroup::class).value().vendors.map { it.companyId })
    }

    @Test
    fun `directory vendors by query, by filters and by url`() {
        val useCase = koin.get<DirectoryVendorsUseCase>()
        // The query map may hold null values. With one item per page, only 1001, the first of the
        // two matching vendors, comes back, while totalItems still counts both.
        val page = useCase.getVendors(mapOf("id_grupo" to "1", "id_sector" to null, "itemsPerPage" to 1), VendorMetadataEntity::class).value()
        assertEquals(2, page.totalItems)
        assertEquals(listOf("1001"), page.items!!.map { it.companyId })
        // Only the third argument is set, to a list holding 1, and two vendors match it.
        val cheap = useCase.getFilteredVendors(null, null, listOf("1"), null, null, emptyMap(), VendorMetadataEntity::class).value()
        assertEquals(listOf("2001", "3001"), cheap.items!!.map { it.companyId })
        // Queries by a relative path plus a raw query string. The response's location is the town
        // named by that query.
        val byUrl = useCase.getVendorsByUrl(VendorDirectoryInput(5, "directory/vendors", "id_poblacion=101"), VendorMetadataEntity::class).value()
        assertEquals("Madrid", byUrl.location!!.townName)
        assertEquals(listOf("2002", "3001"), byUrl.items!!.map { it.companyId })
    }

    @Test
    fun `vendor team search by name, categories and add`() {
        val found = koin.get<SearchVendorUseCase>().searchByName("bahia", "2", SearchVendorResponseEntity::class).value()
        // Searching for bahia with the second argument 2 leaves one of the two vendors that the
        // name lookup above found.
        assertEquals(listOf("Bahia Films"), found.items.map { it.name })
        val categories = koin.get<VendorCategoriesUseCase>().fetchCategories(VendorCategoryEntity::class).value()
        // Index 1 is the second category, expected to equal an entity with id 2, its title and a
        // third field.
        assertEquals(VendorCategoryEntity(2, "Photo and video", "category_2"), categories[1])
        val add = koin.get<AddVendorUseCase>()
        // Adding company 2002 with the second argument 2 answers with that vendor's tools URL.
        // With 1 instead, the add fails with Unexpected.
        assertEquals("https://www.weddingsite.example/tools/vendors/2002", add.add("2002", "2", true, SearchVendorAddedEntity::class).value().url)
        assertTrue(add.add("2002", "1", true, SearchVendorAddedEntity::class).error() is ErrorResponse.Unexpected)
    }

    @Test
    fun `without internet no request is made`() {
        online = false
        // Both failures come from the connectivity lambda: the request count stays at 0, so no
        // request reached the server.
        assertTrue(koin.get<DirectoryMessagesUseCase>().getMessages(ProviderEntity.MessageGroup::class).error() is ErrorResponse.NoInternet)
        assertTrue(koin.get<AddVendorUseCase>().add("2002", "2", false, SearchVendorAddedEntity::class).error() is ErrorResponse.NoInternet)
        assertEquals(0, server.requestCount)
    }
}
