// Backend stand-in (see StubBackend): countries and city search.
package net.wellavik.stubs

object LocationRoutes {
    fun register(backend: StubBackend) {
    }
}
