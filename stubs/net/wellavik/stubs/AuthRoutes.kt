// Backend stand-in (see StubBackend): sign in, sign up, email and sign-up validation, password recovery.
package net.wellavik.stubs

object AuthRoutes {
    fun register(backend: StubBackend) {
    }
}
