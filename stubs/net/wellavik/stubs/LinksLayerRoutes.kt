// Backend stand-in (see StubBackend): the links layer. The layer's action URL (POST linksLayer/{id}, or the site's
// tools/Main, the action of the layer of links shown after signing up; form field completed=1) records, per backend,
// that the layer was shown and completed; another value of `completed` is a 400.
package net.wellavik.stubs

import java.util.Collections
import java.util.WeakHashMap

object LinksLayerRoutes {
    private val completed = Collections.synchronizedMap(WeakHashMap<StubBackend, MutableSet<String>>())

    /** The ids of the links layers that [backend] has recorded as completed ("tools/Main" for the post-signup one). */
    fun completed(backend: StubBackend): Set<String> = completed[backend].orEmpty()

    fun register(backend: StubBackend) = with(backend) {
        val done = mutableSetOf<String>().also { completed[backend] = it }
        fun complete(call: StubBackend.Call, id: String) =
            if (call.field("completed") != "1") error(400, 400, "completed must be 1")
            else json(emptyMap<String, Any>()).also { done += id }
        route("POST", "linksLayer/{id}") { call -> complete(call, call.params[0]) }
        route("POST", "tools/Main") { call -> complete(call, "tools/Main") }
    }
}
