// Backend stand-in (see StubBackend): the app's feedback (POST reviews, form fields comment, userId, appVersion,
// system, deviceModel, deviceToken). Each review received is kept per backend; one without a comment is a 400.
package net.wellavik.stubs

import java.util.Collections
import java.util.WeakHashMap

object ReviewRoutes {
    private val received = Collections.synchronizedMap(WeakHashMap<StubBackend, MutableList<Map<String, String>>>())

    /** The reviews that [backend] has received, each as its form fields. */
    fun received(backend: StubBackend): List<Map<String, String>> = received[backend].orEmpty()

    fun register(backend: StubBackend) = with(backend) {
        val kept = mutableListOf<Map<String, String>>().also { received[backend] = it }
        route("POST", "reviews") { call ->
            if (call.field("comment").isNullOrBlank()) error(400, 400, "A review needs a comment")
            else json(emptyMap<String, Any>()).also { kept += call.fields }
        }
    }
}
