// Backend stand-in (see StubBackend): the couple's guest list, one per backend, on the tools API (".../tools/") and
// the home's guest layer on the core API (".../core/"). It starts with the default event "Wedding" (id 1), the groups
// "Family" and "Friends", two guests and two pending guests (RSVP answers not yet on the list). Events, their lists,
// menus and tables, groups, guests (a related guest has its main guest's parentId) and their moves, pending guests
// (confirm keeps them, ignore drops them), RSVP emails, messages and online invitations (what is saved is read
// back), templates, the wedding website, contact import and the guest layer. Envelope: `{"response": ...}`;
// endpoints the app reads no body from answer `{}`. Unknown ids are a 404, missing names or texts a 400.
package net.wellavik.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

object GuestRoutes {
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    private const val TRACKING = "window.gpTrack && gpTrack('guestlist');"

    private class GuestEvent(var status: Int = 0, var listId: Int? = null, var menuId: Int? = null, var tableId: Int? = null)

    private class Guest(val id: Int, var fields: JsonObject, var pending: Boolean = false) {
        val events = linkedMapOf<Int, GuestEvent>()
        fun str(name: String): String? = fields.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun int(name: String): Int? = fields.get(name)?.takeUnless { it.isJsonNull }?.asInt
        var groupId: Int?
            get() = int("groupId")
            set(value) = fields.addProperty("groupId", value)
        var parentId: Int?
            get() = int("parentId")
            set(value) = fields.addProperty("parentId", value)
        val fullName get() = listOfNotNull(str("name"), str("lastName")).joinToString(" ")
    }

    private class Item(val id: Int, val eventId: Int, var fields: Map<String, Any?>)

    /** Lists, menus and tables: each a store of an event's items and the guests' pick of one of them. */
    private class Kind(val name: String, val store: MutableMap<Int, Item>, val get: (GuestEvent) -> Int?, val set: (GuestEvent, Int?) -> Unit)

    private fun JsonObject.opt(name: String) = get(name)?.takeUnless { it.isJsonNull }

    private class GuestList {
        var nextId = 1000
        val events = linkedMapOf(1 to mutableMapOf<String, Any?>("id" to 1, "title" to "Wedding", "trackMeals" to true, "seatingChart" to true))
        val groups = linkedMapOf(1 to "Family", 2 to "Friends")
        val guests = linkedMapOf<Int, Guest>()
        val lists = linkedMapOf<Int, Item>()
        val menus = linkedMapOf<Int, Item>()
        val tables = linkedMapOf<Int, Item>()
        val templates = linkedMapOf<Int, JsonObject>()
        var invitation: JsonObject? = null
        var website: Map<String, Any?>? = null
        val sent = mutableListOf<JsonObject>()
        var guestNumber: Int? = null
        var showLayer = true

        fun add(fields: JsonObject, pending: Boolean = false) = Guest(nextId++, fields, pending).also { guests[it.id] = it }
        fun listed() = guests.values.filter { !it.pending }
    }

    fun register(backend: StubBackend) = with(backend) {
        val gl = GuestList()
        fun person(name: String, last: String, email: String, group: Int?) = JsonObject().apply {
            addProperty("name", name); addProperty("lastName", last); addProperty("email", email); addProperty("groupId", group)
        }
        gl.add(person("Ana", "Garcia", "ana@mail.example", 1)).events[1] = GuestEvent(status = 1)
        gl.add(person("Luis", "Perez", "luis@mail.example", 2)).events[1] = GuestEvent()
        gl.add(person("Marta", "Ruiz", "marta@mail.example", null), pending = true)
        gl.add(person("Jon", "Smith", "jon@mail.example", null), pending = true)

        fun ok(body: Any?) = json(mapOf("response" to body))
        val done = { json(emptyMap<String, Any>()) }
        val tracking = mapOf("javascript" to TRACKING)
        fun ids(call: StubBackend.Call, name: String) =
            call.field(name)?.let { JsonParser.parseString(it).asJsonArray.map { id -> id.asInt } }.orEmpty()
        fun body(call: StubBackend.Call) = call.json?.asJsonObject ?: JsonObject()
        fun flag(call: StubBackend.Call, name: String) = call.field(name) == "1"
        fun id(call: StubBackend.Call, i: Int = 0) = call.params[i].toIntOrNull() ?: -1
        fun event(call: StubBackend.Call, i: Int = 0, handler: (MutableMap<String, Any?>) -> MockResponse) =
            gl.events[id(call, i)]?.let(handler) ?: error(404, 404, "No such event")
        fun guest(g: Guest, eventId: Int? = null): Map<String, Any?> = mapOf(
            "id" to g.id, "name" to g.str("name"), "lastName" to g.str("lastName"), "fullName" to g.fullName,
            "email" to g.str("email"), "status" to (eventId?.let { g.events[it]?.status } ?: 0), "groupId" to g.groupId,
            "parentId" to g.parentId,
            "relatedGuestList" to gl.listed().filter { it.parentId == g.id && (eventId == null || it.events.containsKey(eventId)) }
                .map { guest(it, eventId) }
        )
        fun mains(eventId: Int? = null) =
            gl.listed().filter { it.parentId == null && (eventId == null || it.events.containsKey(eventId)) }.map { guest(it, eventId) }
        fun guestInfo(g: Guest) = g.fields.deepCopy().apply {
            remove("eventsInfo")
            addProperty("id", g.id)
            add("eventList", gson.toJsonTree(g.events.map { (e, ge) -> mapOf("eventId" to e, "status" to ge.status, "listId" to ge.listId, "menuId" to ge.menuId, "tableId" to ge.tableId) }))
        }
        fun eventOut(e: Map<String, Any?>) = e + mapOf("guestCount" to gl.listed().count { it.events.containsKey(e["id"]) })
        val kinds = listOf(
            Kind("list", gl.lists, { it.listId }, { ge, v -> ge.listId = v }),
            Kind("menu", gl.menus, { it.menuId }, { ge, v -> ge.menuId = v }),
            Kind("table", gl.tables, { it.tableId }, { ge, v -> ge.tableId = v })
        )
        fun out(kind: Kind, i: Item) = i.fields + mapOf(
            "id" to i.id, "eventId" to i.eventId, "guestCount" to gl.listed().count { it.events[i.eventId]?.let(kind.get) == i.id }
        )
        fun items(kind: Kind, eventId: Int) = kind.store.values.filter { it.eventId == eventId }.map { out(kind, it) }
        fun counts(titles: Map<Int?, String>, of: (Guest) -> Int?, guests: List<Guest>) =
            titles.map { (k, t) -> mapOf("title" to t, "count" to guests.count { of(it) == k }) }
        fun analytics(eventId: Int?): Map<String, Any?> {
            val guests = gl.listed().filter { eventId == null || it.events.containsKey(eventId) }
            val status = { g: Guest -> (eventId ?: 1).let { g.events[it]?.status ?: 0 } }
            return mapOf(
                "eventId" to eventId, "guestCount" to guests.size,
                "stats" to counts(mapOf(0 to "Pending", 1 to "Attending", 2 to "Not attending"), status, guests),
                "genders" to counts(mapOf(1 to "Women", 2 to "Men", null to "Not given"), { it.int("gender") }, guests).map { it + ("colorHex" to "#B0B0B0") },
                "groups" to counts(gl.groups.mapKeys { it.key as Int? }, { it.groupId }, guests).map { it + ("colorHex" to "#B0B0B0") },
                "menus" to counts(gl.menus.values.filter { it.eventId == eventId }.associate { it.id as Int? to it.fields["name"].toString() }, { g -> eventId?.let { g.events[it]?.menuId } }, guests),
                "trackingInfo" to tracking
            )
        }

        // Home, analytics and events
        route("GET", "guestlist/home") {
            val groups = gl.groups.map { (id, name) -> mapOf("id" to id, "name" to name, "guests" to mains().filter { g -> g["groupId"] == id }) }
            val others = mains().filter { g -> g["groupId"] !in gl.groups.keys }
            ok(mapOf(
                "guestCount" to gl.listed().size, "pendingGuestCount" to gl.guests.values.count { it.pending },
                "events" to gl.events.values.map { eventOut(it) },
                "groups" to groups + if (others.isEmpty()) emptyList() else listOf(mapOf("id" to 0, "name" to "Other guests", "guests" to others)),
                "trackingInfo" to tracking
            ))
        }
        route("GET", "guestlist/analytics") { ok(analytics(null)) }
        route("GET", "guestlist/event/form") { ok(mapOf("trackingInfo" to tracking)) }
        route("POST", "guestlist/event") { call ->
            val title = call.field("title").orEmpty()
            if (title.isBlank()) error(400, 400, "An event needs a title")
            else {
                val newId = gl.nextId++
                gl.events[newId] = mutableMapOf("id" to newId, "title" to title, "trackMeals" to flag(call, "trackMeals"), "seatingChart" to flag(call, "seatingChart"))
                ok(newId)
            }
        }
        route("GET", "guestlist/event/{id}") { call ->
            event(call) { e ->
                val eventId = e["id"] as Int
                ok(mapOf(
                    "event" to eventOut(e), "guests" to mains(eventId), "lists" to items(kinds[0], eventId),
                    "menus" to items(kinds[1], eventId), "tables" to items(kinds[2], eventId),
                    "trackingInfo" to tracking
                ))
            }
        }
        route("PUT", "guestlist/event/{id}") { call ->
            event(call) { e ->
                if (call.field("title").isNullOrBlank()) error(400, 400, "An event needs a title")
                else {
                    e["title"] = call.field("title"); e["trackMeals"] = flag(call, "trackMeals"); e["seatingChart"] = flag(call, "seatingChart")
                    done()
                }
            }
        }
        route("DELETE", "guestlist/event/{id}") { call ->
            event(call) { e ->
                gl.events.remove(e["id"])
                listOf(gl.lists, gl.menus, gl.tables).forEach { store -> store.values.removeAll { it.eventId == e["id"] } }
                gl.guests.values.forEach { it.events.remove(e["id"]) }
                done()
            }
        }
        route("GET", "guestlist/event/{id}/analytics") { call -> event(call) { ok(analytics(it["id"] as Int)) } }
        route("GET", "guestlist/event/{id}/form") { call ->
            event(call) { e ->
                ok(mapOf(
                    "event" to mapOf("isDefault" to (e["id"] == 1), "id" to e["id"], "title" to e["title"]),
                    "settings" to mapOf("trackMeals" to e["trackMeals"], "seatingChart" to e["seatingChart"]), "trackingInfo" to tracking
                ))
            }
        }
        route("GET", "guestlist/event/{id}/guests") { call ->
            event(call) { e -> ok(mapOf("guests" to mains().filter { g -> gl.guests[g["id"]]?.events?.containsKey(e["id"]) == false })) }
        }
        route("PUT", "guestlist/event/{id}/guests") { call ->
            event(call) { e -> ids(call, "ids").mapNotNull { gl.guests[it] }.forEach { it.events.getOrPut(e["id"] as Int) { GuestEvent() } }; done() }
        }
        route("PUT", "guestlist/event/{id}/status") { call ->
            event(call) { e ->
                val status = call.field("status")?.toIntOrNull() ?: 0
                ids(call, "guestIds").mapNotNull { gl.guests[it]?.events?.get(e["id"]) }.forEach { it.status = status }
                done()
            }
        }
        route("PUT", "guestlist/event/{id}/remove") { call ->
            event(call) { e -> ids(call, "guestIds").mapNotNull { gl.guests[it] }.forEach { it.events.remove(e["id"]) }; done() }
        }

        // Lists, menus and tables of an event
        for (k in kinds) {
            val kind = k.name
            fun fields(call: StubBackend.Call): Map<String, Any?>? = if (kind == "table") {
                call.field("name")?.takeIf { it.isNotBlank() }?.let {
                    mapOf("name" to it, "type" to call.field("type"), "size" to (call.field("size")?.toIntOrNull() ?: 0), "customType" to call.field("customType")?.toIntOrNull())
                }
            } else call.field("title")?.takeIf { it.isNotBlank() }?.let { mapOf("name" to it) }
            fun item(call: StubBackend.Call, handler: (Item) -> MockResponse) =
                k.store[id(call, 1)]?.takeIf { it.eventId == id(call) }?.let(handler) ?: error(404, 404, "No such $kind")
            route("GET", "guestlist/event/{id}/${kind}s") { call -> event(call) { e -> ok(items(k, e["id"] as Int)) } }
            route("POST", "guestlist/event/{id}/$kind") { call ->
                event(call) { e ->
                    fields(call)?.let { Item(gl.nextId++, e["id"] as Int, it).also { i -> k.store[i.id] = i } }?.let { ok(out(k, it)) }
                        ?: error(400, 400, "A $kind needs a name")
                }
            }
            route("PUT", "guestlist/event/{id}/$kind/{item}") { call ->
                item(call) { old ->
                    fields(call)?.let { Item(old.id, old.eventId, it).also { i -> k.store[i.id] = i } }?.let { ok(out(k, it)) }
                        ?: error(400, 400, "A $kind needs a name")
                }
            }
            route("DELETE", "guestlist/event/{id}/$kind/{item}") { call ->
                item(call) { i ->
                    k.store.remove(i.id)
                    gl.guests.values.mapNotNull { it.events[i.eventId] }.filter { k.get(it) == i.id }.forEach { k.set(it, null) }
                    done()
                }
            }
            route("PUT", "guestlist/event/{id}/$kind/{item}/guests") { call ->
                item(call) { i ->
                    ids(call, "ids").mapNotNull { gl.guests[it] }.forEach { k.set(it.events.getOrPut(i.eventId) { GuestEvent() }, i.id) }
                    done()
                }
            }
        }
        route("GET", "guestlist/event/{id}/table/{item}") { call ->
            gl.tables[id(call, 1)]?.takeIf { it.eventId == id(call) }?.let { t ->
                ok(mapOf("table" to out(kinds[2], t),
                    "guests" to gl.listed().filter { it.events[t.eventId]?.tableId == t.id }.map { guest(it, t.eventId) }))
            } ?: error(404, 404, "No such table")
        }

        // Guests
        route("GET", "guestlist/pendingGuests") {
            ok(mapOf("guests" to gl.guests.values.filter { it.pending }.map { mapOf("id" to it.id, "fullName" to it.fullName, "email" to it.str("email")) }, "trackingInfo" to tracking))
        }
        route("PUT", "guestlist/guest/confirm") { call ->
            // A confirmed guest answered yes: it joins the first event as attending.
            val first = gl.events.keys.firstOrNull()
            ids(call, "ids").mapNotNull { gl.guests[it] }.forEach { g -> g.pending = false; first?.let { g.events.getOrPut(it) { GuestEvent(status = 1) } } }
            done()
        }
        route("PUT", "guestlist/guest/ignore") { call ->
            ids(call, "ids").forEach { if (gl.guests[it]?.pending == true) gl.guests.remove(it) }
            done()
        }
        route("GET", "guestlist/guest/form") { call ->
            val g = call.query["guestId"]?.let { gl.guests[it.toIntOrNull()] ?: return@route error(404, 404, "No such guest") }
            ok(mapOf(
                "guest" to g?.let { guestInfo(it) }, "groups" to gl.groups.map { (id, name) -> mapOf("id" to id, "name" to name) },
                "events" to gl.events.values.map { mapOf("id" to it["id"], "title" to it["title"]) },
                "genders" to listOf(mapOf("id" to 1, "name" to "Woman"), mapOf("id" to 2, "name" to "Man")),
                "ageRanges" to listOf(mapOf("id" to 1, "name" to "Adult"), mapOf("id" to 2, "name" to "Child"), mapOf("id" to 3, "name" to "Baby")),
                "trackingInfo" to tracking
            ))
        }
        fun save(call: StubBackend.Call, old: Guest?): MockResponse {
            val fields = body(call)
            val parent = fields.opt("parentId")?.asInt
            return when {
                fields.opt("name")?.asString.isNullOrBlank() -> error(400, 400, "A guest needs a name")
                parent != null && !gl.guests.containsKey(parent) -> error(404, 404, "No such guest")
                else -> {
                    val g = old?.also { it.fields = fields } ?: gl.add(fields)
                    val events = fields.opt("eventsInfo")?.asString?.let { JsonParser.parseString(it) as? JsonArray }
                    events?.let { list ->
                        g.events.clear()
                        list.map { it.asJsonObject }.forEach { e ->
                            fun opt(n: String) = e.opt(n)?.asInt
                            g.events[e.get("eventId").asInt] = GuestEvent(opt("status") ?: 0, opt("listId"), opt("menuId"), opt("tableId"))
                        }
                    }
                    ok(guestInfo(g))
                }
            }
        }
        route("POST", "guestlist/guest") { call -> save(call, null) }
        route("GET", "guestlist/guest/search") { call ->
            val term = call.query["term"].orEmpty()
            ok(gl.listed().filter { term.isNotBlank() && it.fullName.contains(term, ignoreCase = true) }.map { guest(it) })
        }
        route("PUT", "guestlist/guest/{id}") { call -> gl.guests[id(call)]?.let { save(call, it) } ?: error(404, 404, "No such guest") }
        route("DELETE", "guestlist/guest") { call ->
            val gone = ids(call, "ids").toSet()
            gone.forEach { gl.guests.remove(it) }
            gl.guests.values.filter { it.parentId in gone }.forEach { it.parentId = null }
            done()
        }
        route("PUT", "guestlist/guest/{id}/unlink") { call ->
            gl.guests[id(call)]?.let { parent ->
                ids(call, "guestsToUnlink").mapNotNull { gl.guests[it] }.filter { it.parentId == parent.id }.forEach { it.parentId = null }
                done()
            } ?: error(404, 404, "No such guest")
        }
        route("POST", "guestlist/import") { call ->
            val eventId = call.field("event")?.toIntOrNull()
            val contacts = call.field("guests")?.let { JsonParser.parseString(it).asJsonArray }
            when {
                contacts == null || contacts.size() == 0 -> error(400, 400, "Nothing to import")
                eventId != null && !gl.events.containsKey(eventId) -> error(404, 404, "No such event")
                else -> {
                    contacts.map { it.asJsonObject }.forEach { c ->
                        val name = c.get("name").asString.trim()
                        val fields = person(name.substringBefore(' '), name.substringAfter(' ', ""), c.get("email")?.asString.orEmpty(), null)
                        gl.add(fields).also { g -> eventId?.let { g.events[it] = GuestEvent() } }
                    }
                    done()
                }
            }
        }

        // Groups
        route("POST", "guestlist/group") { call ->
            call.field("name")?.takeIf { it.isNotBlank() }?.let { name ->
                val newId = gl.nextId++
                gl.groups[newId] = name
                ok(mapOf("id" to newId, "name" to name))
            } ?: error(400, 400, "A group needs a name")
        }
        route("PUT", "guestlist/group/{id}") { call ->
            val name = call.field("name")
            when {
                !gl.groups.containsKey(id(call)) -> error(404, 404, "No such group")
                name.isNullOrBlank() -> error(400, 400, "A group needs a name")
                else -> { gl.groups[id(call)] = name; ok(mapOf("id" to id(call), "name" to name)) }
            }
        }
        route("DELETE", "guestlist/group/{id}") { call ->
            if (gl.groups.remove(id(call)) == null) error(404, 404, "No such group")
            else { gl.guests.values.filter { it.groupId == id(call) }.forEach { it.groupId = null }; done() }
        }
        route("PUT", "guestlist/group/{id}/guests") { call ->
            if (!gl.groups.containsKey(id(call))) error(404, 404, "No such group")
            else { ids(call, "ids").mapNotNull { gl.guests[it] }.forEach { it.groupId = id(call) }; done() }
        }

        // RSVP
        route("GET", "guestlist/rsvp/guest/list") { call ->
            val eventId = call.query["eventId"]?.toIntOrNull()
            if (eventId != null && !gl.events.containsKey(eventId)) error(404, 404, "No such event")
            else ok(gl.listed().filter { eventId == null || it.events.containsKey(eventId) }.map { guest(it, eventId) })
        }
        route("PUT", "guestlist/rsvp/guest/{id}") { call ->
            val email = call.field("email").orEmpty()
            when {
                !gl.guests.containsKey(id(call)) -> error(404, 404, "No such guest")
                !EMAIL.matches(email) -> error(400, 400, "Invalid email")
                else -> { gl.guests.getValue(id(call)).fields.addProperty("email", email); done() }
            }
        }
        route("GET", "guestlist/rsvp/emailConfirmation") { ok(true) }
        route("GET", "guestlist/rsvp/request/form") {
            ok(mapOf("message" to "Please confirm whether you can come to our wedding.", "guests" to mains(), "trackingInfo" to tracking))
        }
        route("POST", "guestlist/rsvp/invitations/message") { call ->
            val message = body(call)
            if (message.get("message")?.asString.isNullOrBlank() || message.getAsJsonArray("guestIdList")?.size() ?: 0 == 0) error(400, 400, "A message needs a text and guests")
            else { gl.sent += message; done() }
        }
        route("POST", "guestlist/rsvp/weddingWebsite") { call ->
            val input = body(call)
            val domain = input.get("websiteDomain")?.asString.orEmpty()
            if (domain.isBlank() || input.get("userName")?.asString.isNullOrBlank()) error(400, 400, "A website needs a name and a domain")
            else {
                gl.website = mapOf(
                    "userName" to input.get("userName").asString, "partnerName" to input.get("partnerName")?.asString,
                    "weddingDate" to input.get("weddingDate").asLong, "couplePath" to domain, "url" to "https://www.weddingsite.example/web/$domain"
                )
                ok(gl.website)
            }
        }

        // Online invitations
        fun invitation(input: JsonObject): Map<String, Any?> = mapOf(
            "title" to input.opt("title")?.asString.orEmpty(), "message" to input.opt("message")?.asString.orEmpty(),
            "coverUrl" to input.opt("coverUrl")?.asString, "eventId" to input.opt("eventId")?.asInt,
            "weddingInfo" to mapOf(
                "userName" to input.opt("userName")?.asString.orEmpty(), "partnerName" to input.opt("partnerName")?.asString.orEmpty(),
                "location" to input.opt("location")?.asString.orEmpty(), "vendorId" to input.opt("vendorId")?.asInt,
                "date" to input.opt("date")?.asLong, "website" to gl.website
            )
        )
        fun template(id: Int, input: JsonObject) = mapOf("id" to id, "name" to input.get("title")?.asString.orEmpty(), "invitation" to invitation(input))
        route("GET", "guestlist/rsvp/invitations/info") {
            ok(mapOf(
                "invitation" to gl.invitation?.let { invitation(it) }, "eventList" to gl.events.values.map { eventOut(it) },
                "templateList" to gl.templates.map { (id, input) -> template(id, input) },
                "vendorCategory" to mapOf("id" to 1, "title" to "Venues")
            ))
        }
        route("POST", "guestlist/rsvp/invitations/cover") { call ->
            if (call.fields["image"].isNullOrBlank()) error(400, 400, "No image")
            else ok(mapOf("url" to "https://www.weddingsite.example/invitations/covers/${gl.nextId++}.jpg"))
        }
        route("POST", "guestlist/rsvp/invitations/templates") { call ->
            val newId = gl.nextId++
            gl.templates[newId] = body(call)
            ok(template(newId, body(call)))
        }
        route("PUT", "guestlist/rsvp/invitations/templates/{id}") { call ->
            if (!gl.templates.containsKey(id(call))) error(404, 404, "No such template")
            else { gl.templates[id(call)] = body(call); ok(template(id(call), body(call))) }
        }
        route("POST", "guestlist/rsvp/invitations/send") { call ->
            val input = body(call)
            if (input.getAsJsonArray("guestIdList")?.size() ?: 0 == 0) error(400, 400, "An invitation needs guests")
            else { gl.invitation = input; gl.sent += input; done() }
        }

        // The home's guest layer (core API)
        route("GET", "tools/guestLayer") { ok(mapOf("guestNumber" to gl.guestNumber, "show" to gl.showLayer)) }
        route("PUT", "tools/guestLayer") { call ->
            val number = body(call).get("guestNumber")?.asInt
            if (number == null || number < 0) error(400, 400, "A guest number is needed")
            else { gl.guestNumber = number; gl.showLayer = false; done() }
        }
        route("GET", "tools/showGuestLayerLater") { gl.showLayer = false; done() }
    }
}
