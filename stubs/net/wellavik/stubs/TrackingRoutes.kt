// Backend stand-in (see StubBackend): internal trackings. POST trackings takes the tracking as JSON in the form field
// `trackings`; each one received is kept, per backend, in the order it came. A field that is no JSON object is a 400.
package net.wellavik.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Collections
import java.util.WeakHashMap

object TrackingRoutes {
    private val received = Collections.synchronizedMap(WeakHashMap<StubBackend, MutableList<JsonObject>>())

    /** The trackings that [backend] has received. */
    fun received(backend: StubBackend): List<JsonObject> = received[backend].orEmpty()

    fun register(backend: StubBackend) = with(backend) {
        val kept = mutableListOf<JsonObject>().also { received[backend] = it }
        route("POST", "trackings") { call ->
            val track = runCatching { JsonParser.parseString(call.field("trackings")).asJsonObject }.getOrNull()
            if (track == null) error(400, 400, "trackings must be a JSON object")
            else json(emptyMap<String, Any>()).also { kept += track }
        }
    }
}
