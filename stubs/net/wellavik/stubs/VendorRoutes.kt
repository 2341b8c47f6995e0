// Backend stand-in (see StubBackend): the vendor directory (categories, suggestions, vendors by page, by name and by
// URL, cities, filters with counts, favourites with the category to keep searching in, the saved vendors' page and
// each category's list at its address, messages), the user's vendor team (search by name, add) and the vendor
// categories, over a small fixed set of vendors, categories and cities. Favourites and the team are kept per backend.
// Directory answers come as {"response": {"results": ..., "trackingInfo": {...}}}, the others as {"response": ...}.
package net.wellavik.stubs

import okhttp3.mockwebserver.MockResponse

object VendorRoutes {
    private class Group(val id: String, val title: String, val sectors: Map<String, String>)
    private class Vendor(val id: String, val name: String, val groupId: String, val sectorId: String, val townId: String, val priceRange: String)
    private class City(val countryId: Int, val townId: String, val townName: String, val regionId: String, val regionName: String)

    private const val WEB = "https://www.weddingsite.example"

    private val groups = listOf(
        Group("1", "Venues", mapOf("11" to "Hotels", "12" to "Country estates")),
        Group("2", "Photo and video", mapOf("21" to "Photographers", "22" to "Videographers")),
        Group("3", "Catering", mapOf("31" to "Caterers")),
    )
    private val vendors = listOf(
        Vendor("1001", "Hotel Bahia Mar", "1", "11", "102", "3"),
        Vendor("1002", "Masia Can Roca", "1", "12", "104", "2"),
        Vendor("2001", "Barna Photo Studio", "2", "21", "102", "1"),
        Vendor("2002", "Bahia Films", "2", "22", "101", "2"),
        Vendor("3001", "Catering Delicias", "3", "31", "101", "1"),
        Vendor("3002", "Girona Banquets", "3", "31", "104", "2"),
    )
    private val cities = listOf(
        City(1, "101", "Madrid", "28", "Madrid"),
        City(1, "102", "Barcelona", "8", "Catalonia"),
        City(1, "103", "Badajoz", "6", "Extremadura"),
        City(1, "104", "Girona", "17", "Catalonia"),
        City(2, "201", "Paris", "75", "Ile-de-France"),
    )

    private fun sectorName(v: Vendor) = groups.first { it.id == v.groupId }.sectors.getValue(v.sectorId)
    private fun town(v: Vendor) = cities.first { it.townId == v.townId }
    /** A vendor's page, as the app's vendor-detail pattern has it: /vendors/<sector>/<vendor>.html. */
    private fun url(v: Vendor) = "$WEB/vendors/${slug(sectorName(v))}/${slug(v.name)}-${v.id}.html"
    private fun slug(text: String) = text.lowercase().replace(' ', '-')
    /** The directory's categories by id, which the checklist files its tasks and their vendor categories under. */
    val categoryTitles get() = groups.associate { it.id.toInt() to it.title }
    /** A category's vendor list, at the site's address for it: /vendors/<category>. */
    fun listUrl(groupId: Int) = groups.firstOrNull { it.id == groupId.toString() }?.let { "$WEB/vendors/${slug(it.title)}" }.orEmpty()
    private fun tracking(title: String, reduced: String) = mapOf("title" to title, "reduced" to reduced)
    private fun city(c: City) = mapOf(
        "regionId" to c.regionId, "townId" to c.townId, "regionName" to c.regionName, "townName" to c.townName,
        "geoPreferencesId" to c.townId
    )

    fun register(backend: StubBackend) = with(backend) {
        val favourites = linkedSetOf<String>()
        val team = linkedMapOf<String, Boolean>()

        fun vendor(v: Vendor) = mapOf(
            "companyId" to v.id, "companyName" to v.name, "url" to url(v), "buttonUrl" to url(v), "mainPhoto" to "$WEB/img/${v.id}.jpg",
            "categoryName" to sectorName(v), "townName" to town(v).townName, "provinceName" to town(v).regionName,
            "isFavorite" to (v.id in favourites)
        )
        fun results(results: Any?, title: String, reduced: String) =
            json(mapOf("response" to mapOf("results" to results, "trackingInfo" to tracking(title, reduced))))
        /** One page of [found], as the directory's vendor lists answer. */
        fun page(call: StubBackend.Call, found: List<Vendor>, title: String, reduced: String, more: Map<String, Any?> = emptyMap()): MockResponse {
            val perPage = call.query["itemsPerPage"]?.toInt() ?: 20
            val page = call.query["page"]?.toInt() ?: 1
            val items = found.drop((page - 1) * perPage).take(perPage)
            return results(mapOf(
                "totalItems" to found.size, "itemsPerPage" to perPage, "numPage" to page, "items" to items.map(::vendor),
                "trackImpressions" to items.map { it.id }
            ) + more, title, reduced)
        }

        route("GET", "directory/categories") {
            results(groups.map { g ->
                mapOf("id" to g.id, "groupId" to g.id, "title" to g.title, "thumb" to "$WEB/img/group${g.id}.png",
                    "descSector" to g.sectors.values.joinToString(", "), "highlighted" to false,
                    "subCategories" to g.sectors.map { (id, name) -> mapOf("groupId" to g.id, "sectorId" to id, "title" to name) })
            }, "Vendors", "/vendors")
        }
        route("GET", "directory/suggests") { call ->
            val text = call.query["query"].orEmpty()
            val sectors = groups.flatMap { g -> g.sectors.map { (id, name) -> Triple(g.id, id, name) } }
                .filter { it.third.contains(text, true) }
                .map { (g, s, name) -> mapOf("id" to s, "type" to "sector", "display" to name, "groupId" to g, "sectorId" to s) }
            val found = vendors.filter { text.isNotEmpty() && it.name.contains(text, true) }
                .map { mapOf("id" to it.id, "type" to "vendor", "display" to it.name, "url" to url(it)) }
            results(sectors + found, "Vendor search", "/vendors/search")
        }
        route("GET", "directory/favourites") {
            val saved = favourites.map { id -> vendors.first { it.id == id } }
            // The category to keep searching in: the first with no vendor hired yet.
            val next = groups.firstOrNull { g -> vendors.none { it.groupId == g.id && team[it.id] == true } }
            results(mapOf(
                "sectionTitle" to "Your favourite vendors", "totalItems" to saved.size,
                "button" to mapOf("title" to "See all", "url" to "$WEB/tools/vendors/favourites"),
                "items" to saved.map {
                    mapOf("companyId" to it.id, "title" to it.name, "description" to "${sectorName(it)} · ${town(it).townName}",
                        "image" to "$WEB/img/${it.id}.jpg", "url" to url(it), "booked" to (team[it.id] == true))
                },
                "searchCategory" to next?.let {
                    mapOf("id" to it.id.toInt(), "name" to it.title, "icon" to "category_${it.id}", "url" to listUrl(it.id.toInt()))
                }
            ), "Favourites", "/vendors/favourites")
        }
        // The saved vendors as a directory page (the list opened from their link, .../vendors/saved).
        route("GET", "vendors/saved") { call -> page(call, favourites.map { id -> vendors.first { it.id == id } }, "Saved vendors", "/vendors/saved") }
        route("POST", "directory/favourites") { call ->
            val id = call.field("vendorId")
            if (vendors.none { it.id == id }) error(404, 404, "No such vendor")
            else { favourites += id!!; json(emptyMap<String, Any>()) }
        }
        // Every category, in id order, with its counts in the city: the picker lists them all and opens the one asked
        // for (categoryId) by its place.
        route("GET", "directory/filters") { call ->
            val inCity = vendors.filter { v -> call.query["city"].let { it == null || it == v.townId } }
            results(groups.map { g ->
                val mine = inCity.filter { it.groupId == g.id }
                mapOf("name" to g.title, "groupId" to g.id, "count" to mine.size, "items" to g.sectors.map { (id, name) ->
                    mapOf("name" to name, "groupId" to g.id, "sectorId" to id, "count" to mine.count { it.sectorId == id })
                })
            }, "Filters", "/vendors/filters")
        }
        route("GET", "directory/vendors/search") { call ->
            val name = call.query["name"].orEmpty()
            results(vendors.filter { v ->
                v.name.contains(name, true) && call.query["sectorId"].let { it == null || it == v.sectorId }
            }.map(::vendor), "Vendors by name", "/vendors/search")
        }
        route("GET", "directory/messages") {
            val items = vendors.take(2).mapIndexed { i, v ->
                mapOf("itemTitle" to v.name, "itemText" to "About your request", "image" to "$WEB/img/${v.id}.jpg",
                    "date" to "2024-05-0${i + 1}", "textUrl" to "$WEB/tools/messages/${v.id}", "typeMessage" to if (i == 0) "answered" else "pending")
            }
            results(mapOf(
                "sectionTitle" to "Your messages", "button" to mapOf("title" to "Go to inbox", "url" to "$WEB/tools/messages"),
                "hasMessages" to items.isNotEmpty(), "hasPendingMessages" to items.any { it["typeMessage"] == "pending" },
                "pendingMessages" to mapOf("title" to "Requests waiting for an answer", "link" to "$WEB/tools/messages/pending"),
                "items" to items
            ), "Messages", "/vendors/messages")
        }
        route("GET", "directory/cities") { call ->
            val text = call.query["text"].orEmpty()
            results(cities.filter { it.countryId.toString() == call.query["countryId"] && it.townName.contains(text, true) }
                .map(::city), "Cities", "/vendors/cities")
        }
        route("GET", "directory/vendors") { call ->
            val url = call.request.requestUrl!!
            val q = call.query
            val prices = url.queryParameterValues("popularPriceRange[]")
            val found = vendors.filter { v ->
                (q["id_grupo"] ?: v.groupId) == v.groupId && (q["id_sector"] ?: v.sectorId) == v.sectorId &&
                    (q["id_poblacion"] ?: v.townId) == v.townId && (prices.isEmpty() || v.priceRange in prices)
            }
            page(call, found, "Vendors", "/vendors", mapOf(
                "sectorId" to q["id_sector"], "groupId" to q["id_grupo"],
                "location" to cities.firstOrNull { it.townId == q["id_poblacion"] }?.let(::city)
            ))
        }
        route("GET", "team/vendors/search") { call ->
            val text = call.query["text"].orEmpty()
            val found = vendors.filter { it.groupId == call.query["categoryId"] && it.name.contains(text, true) }
            json(mapOf("response" to mapOf(
                "items" to found.map { mapOf("companyId" to it.id, "name" to it.name, "location" to town(it).townName) },
                "link" to mapOf("title" to "See all results", "url" to "$WEB/vendors/search?text=$text")
            )))
        }
        route("POST", "team/vendors") { call ->
            val v = vendors.firstOrNull { it.id == call.field("vendorId") && it.groupId == call.field("categoryId") }
            if (v == null) error(404, 404, "No such vendor in this category")
            else {
                team[v.id] = call.field("hired") == "1"
                json(mapOf("response" to mapOf("url" to "$WEB/tools/vendors/${v.id}")))
            }
        }
        route("GET", "vendors/categories") {
            json(mapOf("response" to groups.map { mapOf("categoryId" to it.id.toInt(), "title" to it.title, "iconName" to "category_${it.id}") }))
        }
        // A category's list at its address (listUrl), which the app asks for as a directory page; after the other
        // vendors/... routes, which this pattern would match too.
        route("GET", "vendors/{category}") { call ->
            val group = groups.firstOrNull { slug(it.title) == call.params[0] } ?: return@route error(404, 404, "No such category")
            page(call, vendors.filter { it.groupId == group.id }, group.title, "/vendors/${call.params[0]}", mapOf("groupId" to group.id))
        }
    }
}
