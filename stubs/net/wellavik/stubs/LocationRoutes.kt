// Backend stand-in (see StubBackend): countries and city search, over a small fixed list that the stand-in holds.
package net.wellavik.stubs

object LocationRoutes {
    private class City(val id: String, val countryId: String, val desc: String, val region: String)

    private val countries = linkedMapOf("1" to "Spain", "2" to "France", "3" to "Italy", "4" to "United States")

    private val cities = listOf(
        City("101", "1", "Madrid", "Madrid"),
        City("102", "1", "Barcelona", "Catalonia"),
        City("103", "1", "Badajoz", "Extremadura"),
        City("201", "2", "Paris", "Ile-de-France"),
        City("202", "2", "Marseille", "Provence"),
        City("301", "3", "Rome", "Lazio"),
        City("302", "3", "Milan", "Lombardy"),
        City("401", "4", "Boston", "Massachusetts"),
        City("402", "4", "Baltimore", "Maryland"),
    )

    fun register(backend: StubBackend) = with(backend) {
        route("GET", "countries/all") {
            json(mapOf("result" to countries.map { (id, desc) -> mapOf("id" to id, "desc" to desc) }))
        }
        route("GET", "cities/search") { call ->
            val text = call.query["searchText"].orEmpty()
            val found = cities.filter { it.countryId == call.query["idPais"] && it.desc.contains(text, ignoreCase = true) }
            json(mapOf("result" to found.map { mapOf("id" to it.id, "desc" to it.desc, "region" to it.region) }))
        }
    }
}
