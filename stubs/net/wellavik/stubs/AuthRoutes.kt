// Backend stand-in (see StubBackend): sign in, sign up, email and sign-up validation, password recovery.
// Refusals come as a 2xx answer with the backend's error envelope, whose code the app maps: 26010 wrong
// password, 26100 no such account, 20590 missing sign-up data, 20591 invalid email, 20592 email taken.
// An unknown email asking for a password recovery is a 400.
package net.wellavik.stubs

import java.util.UUID
import okhttp3.mockwebserver.MockResponse

object AuthRoutes {
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    fun register(backend: StubBackend) = with(backend) {
        route("POST", "auth/signin") { call ->
            val email = call.field("email")
            val token = call.field("googleToken") ?: call.field("facebookToken")
            val user = if (email != null) users[email.lowercase()]
            else users.values.firstOrNull { token != null && it["socialToken"] == token }
            when {
                user == null -> error(200, 26100, "No account for these credentials")
                email != null && user["password"] != call.field("password") -> error(200, 26010, "Wrong password")
                else -> session(user)
            }
        }
        route("POST", "auth/signup") { call ->
            signUpRefusal(call.fields) ?: session(call.fields.toMutableMap<String, Any?>().also {
                users[call.fields.getValue("email").lowercase()] = it
            })
        }
        route("POST", "auth/signup/validate") { call -> signUpRefusal(call.fields) ?: json(emptyMap<String, Any>()) }
        route("POST", "auth/email/validate") { call -> emailRefusal(call.field("mail")) ?: json(emptyMap<String, Any>()) }
        route("POST", "users/password/recover") { call ->
            val user = call.field("mail")?.let { users[it.lowercase()] }
            if (user == null) error(400, 400, "No account with this email")
            else {
                user["recoveries"] = (user["recoveries"] as? Int ?: 0) + 1
                json(emptyMap<String, Any>())
            }
        }
    }

    private fun StubBackend.emailRefusal(email: String?): MockResponse? = when {
        email == null || !EMAIL.matches(email) -> error(200, 20591, "Invalid email")
        users.containsKey(email.lowercase()) -> error(200, 20592, "Email already registered")
        else -> null
    }

    private fun StubBackend.signUpRefusal(fields: Map<String, String>): MockResponse? =
        emailRefusal(fields["email"]) ?: if (listOf("name", "password").any { fields[it].isNullOrBlank() }) {
            error(200, 20590, "Name and password are required")
        } else null

    /** Opens a session for [user]: a new cookie, handed back as the app's auth response, and its USER_ID cookie. */
    private fun StubBackend.session(user: MutableMap<String, Any?>): MockResponse {
        val cookie = UUID.randomUUID().toString()
        user["cookie"] = cookie
        var next = users.values.maxOfOrNull { (it["id"] as? Int) ?: 0 } ?: 0
        users.values.filter { it["id"] == null }.forEach { it["id"] = ++next }
        return json(mapOf("cookie" to cookie)).addHeader("Set-Cookie", "USER_ID=${user["id"]}; Path=/; Domain=.weddingsite.example")
    }
}
