// Backend stand-in (see StubBackend): the deals offered to the couple, kept per backend. GET tools/main/deals lists
// them in the `response` envelope; POST tools/main/deals/optIn?dealIds[]=..&platform=.. opts in to the given deals,
// which are then listed as opted in. An unknown deal id (or none) is a 404 and opts in to nothing.
package net.wellavik.stubs

object DealRoutes {
    private class Deal(val dealId: Int, val title: String, var optedIn: Boolean = false)

    fun register(backend: StubBackend) = with(backend) {
        val deals = listOf(Deal(1, "10% off the venue"), Deal(2, "Free cake tasting"), Deal(3, "Album upgrade"))
        route("GET", "tools/main/deals") { json(mapOf("response" to mapOf("deals" to deals))) }
        route("POST", "tools/main/deals/optIn") { call ->
            val ids = call.request.requestUrl?.queryParameterValues("dealIds[]").orEmpty().map { it?.toIntOrNull() }
            val chosen = deals.filter { it.dealId in ids }
            if (ids.isEmpty() || chosen.size != ids.size) error(404, 404, "No such deal")
            else json(mapOf("response" to mapOf("optedIn" to ids))).also { chosen.forEach { it.optedIn = true } }
        }
    }
}
