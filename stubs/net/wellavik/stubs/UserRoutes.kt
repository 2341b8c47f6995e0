// Backend stand-in (see StubBackend): a user's account, over the backend's `users` (each gets an "id" on first
// use). On the user API (base ".../user/"): settings, community messages, email and password changes (answered
// with new session cookies), deleting the account (refused, 400, with a wrong password), linking and unlinking
// accounts, notification settings and the profile. For the session's user (its USER_ID in the Cookie header, or the
// app's x-app-session-cookie header): the share countdown (401 without a session) and the more menu, with the profile,
// account settings, notifications and log-out entries for a signed-in user. The web pages' image upload answers errorCode 0 and
// the page's callback, or errorCode 1 without an image. The images at the addresses it hands out: each user's
// countdown image (a PNG drawn here) and each uploaded image (the bytes uploaded).
package net.wellavik.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object UserRoutes {
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    private val COMMUNITY = listOf(
        "canReceiveMessagesEmail", "canReceiveDiscussionRepliesEmail", "canReceiveAddedAsFriendEmail",
        "canReceiveFriendAcceptedEmail", "canReceiveDiscussionQuotedEmail"
    )
    private val NEWSLETTERS = listOf("newsletterSubscriptionCode", "canReceiveOffersEmail", "top5Discussions")

    /** Profile fields as the app sends them to save, by the name it reads them back under. */
    private val PROFILE = mapOf(
        "username" to "username", "fullname" to "fullName", "role" to "role", "aboutMe" to "aboutMe",
        "weddingDate" to "weddingDate", "eventStartTime" to "celebrationStartTime", "eventEndTime" to "celebrationEndTime",
        "countryId" to "countryId", "regionId" to "regionId", "cityId" to "cityId", "guestCount" to "guestCount",
        "aboutMyWedding" to "aboutMyWedding", "phoneNumber" to "phoneNumber", "estimatedCost" to "estimatedCost"
    )

    fun register(backend: StubBackend) = with(backend) {
        fun account(id: String, handler: (MutableMap<String, Any?>) -> MockResponse) =
            userById(id)?.let(handler) ?: error(404, 404, "No such user")
        val done = { json(emptyMap<String, Any>()) }
        val uploads = mutableMapOf<String, ByteArray>()
        fun image(bytes: ByteArray, type: String) = MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))

        route("GET", "user/{id}/settings") { call ->
            account(call.params[0]) { user ->
                val community = settings(user)
                json(mapOf(
                    "email" to user["email"], "linkedAccounts" to linked(user),
                    "canReceiveMassiveWallMessages" to community["canReceiveMassiveWallMessages"],
                    "canReceiveMessageFromPublicCommunity" to if (community["canReceiveMessagesFromPublicCommunity"] == true) 1 else 0
                ))
            }
        }
        route("PATCH", "user/{id}/communityMessages") { call ->
            account(call.params[0]) { user ->
                call.body("communityMessages")?.entrySet()?.forEach { (key, value) -> settings(user)[key] = value.asBoolean }
                done()
            }
        }
        route("PATCH", "user/{id}/updateEmail") { call ->
            account(call.params[0]) { user ->
                val email = call.body()?.get("email")?.asString.orEmpty().lowercase()
                when {
                    !EMAIL.matches(email) -> error(400, 20591, "Invalid email")
                    users.containsKey(email) -> error(400, 20592, "Email already registered")
                    else -> {
                        users.remove(user["email"].toString().lowercase())
                        user["email"] = email
                        users[email] = user
                        json(mapOf("cookies" to newCookies(user)))
                    }
                }
            }
        }
        route("PATCH", "user/{id}/updatePassword") { call ->
            account(call.params[0]) { user ->
                val password = call.body()?.get("password")?.asString.orEmpty()
                if (password.length < 6) error(400, 400, "Password too short")
                else {
                    user["password"] = password
                    json(mapOf("cookies" to newCookies(user)))
                }
            }
        }
        route("PATCH", "user/{id}/deactivateAccount") { call ->
            account(call.params[0]) { user ->
                if (call.body()?.get("password")?.asString != user["password"]) error(400, 26010, "Wrong password")
                else {
                    users.remove(user["email"].toString().lowercase())
                    done()
                }
            }
        }
        route("PATCH", "user/{id}/linkAccountAdd") { call ->
            account(call.params[0]) { user ->
                val email = call.body()?.get("email")?.asString.orEmpty().lowercase()
                when {
                    !EMAIL.matches(email) -> error(400, 20591, "Invalid email")
                    linked(user).any { it["email"] == email } -> error(400, 400, "Account already linked")
                    else -> {
                        linked(user) += mapOf("id" to (linked(user).maxOfOrNull { it["id"] as Int } ?: 0) + 1, "email" to email, "name" to email.substringBefore('@'))
                        done()
                    }
                }
            }
        }
        route("PATCH", "user/{id}/unlinkAccount") { call ->
            account(call.params[0]) { user ->
                val id = call.body()?.get("type")?.asInt
                if (linked(user).removeAll { it["id"] == id }) done() else error(404, 404, "No such linked account")
            }
        }
        route("GET", "user/{id}/notifications") { call ->
            account(call.params[0]) { user ->
                val flags = notifications(user)
                fun group(prefix: String, keys: List<String>) = keys.associateWith { flags["$prefix.$it"] }
                json(mapOf("email" to user["email"], "notifications" to mapOf(
                    "email" to mapOf(
                        "updates" to group("email", listOf("canReceiveOnboardingEmail")),
                        "newsletters" to group("email", NEWSLETTERS),
                        "community" to group("email", COMMUNITY)
                    ),
                    "push" to mapOf("community" to group("push", COMMUNITY))
                )))
            }
        }
        route("PATCH", "user/{id}/notifications") { call ->
            account(call.params[0]) { user ->
                for ((prefix, key) in listOf("push" to "pushNotifications", "email" to "emailNotifications")) {
                    call.body(key)?.entrySet()?.forEach { (flag, value) -> notifications(user)["$prefix.$flag"] = value.asBoolean }
                }
                done()
            }
        }
        route("GET", "user/{id}") { call -> account(call.params[0]) { user -> json(mapOf("user" to profile(user))) } }
        route("PATCH", "user/{id}") { call ->
            account(call.params[0]) { user ->
                val body = call.body() ?: JsonObject()
                val profile = profile(user)
                for ((sent, read) in PROFILE) body.get(sent)?.let { profile[read] = it }
                body.get("partnerName")?.let { profile["partner"] = mapOf("name" to it.asString) }
                done()
            }
        }
        route("GET", "tools/main/shareCountdown") { call ->
            val user = sessionUser(call) ?: return@route error(401, 401, "Not signed in")
            val date = (profile(user)["weddingDate"] as? JsonElement)?.asLong
            val days = date?.let { ((it - System.currentTimeMillis() / 1000 + 86_399) / 86_400).toInt() }
            json(mapOf("response" to mapOf(
                "days" to days, "text" to days?.let { "$it days to our wedding!" },
                "url" to "https://www.weddingsite.example/wedding/${user["id"]}/countdown"
            )))
        }
        route("GET", "wedding/{id}/countdown") { call ->
            account(call.params[0]) { user -> image(countdownImage(profile(user)["weddingDate"] as? JsonElement), "image/png") }
        }
        route("GET", "uploads/{type}/{name}") { call ->
            uploads[call.request.requestUrl!!.encodedPath]?.let { image(it, "image/jpeg") } ?: error(404, 404, "No such image")
        }
        route("GET", "menu") { call ->
            val user = sessionUser(call)
            val items = listOf("Home" to "/", "Checklist" to "/tools/checklist", "Vendors" to "/vendors", "Guests" to "/tools/guests") +
                (if (user != null) listOf("Edit profile" to "/account/profile", "Account settings" to "/account/settings", "Notifications" to "/account/notifications") else emptyList()) +
                if (call.query["isPro"] == "1") listOf("Vendor area" to "/emp-admin") else emptyList()
            // A signed-in user's Log out: the site's logout page, which then tells the app through the page bridge.
            val logout = listOfNotNull(user?.let {
                mapOf("anchor" to "Log out", "link" to "https://www.weddingsite.example/users-logout.php", "type" to "logout")
            })
            json(mapOf("result" to mapOf(
                "menu" to items.map { (anchor, link) -> mapOf("anchor" to anchor, "link" to "https://www.weddingsite.example$link") } + logout,
                "user" to mapOf("isLogged" to (user != null), "nombre" to user?.get("name")),
                "hideBarsUrls" to emptyList<Any>(), "stackBottomUrls" to emptyList<Any>()
            )))
        }
        route("POST", "images/upload") { call ->
            val type = call.fields["type"].orEmpty()
            if (call.fields["Filedata"].isNullOrBlank() || type.isBlank()) json(mapOf("errorCode" to 1, "message" to "No image"))
            else {
                val path = "/uploads/$type/${UUID.randomUUID()}.jpg"
                uploads[path] = call.files["Filedata"] ?: ByteArray(0)
                val url = "https://www.weddingsite.example$path"
                json(mapOf("errorCode" to 0, "callback" to "${call.fields["id"]}('$url')"))
            }
        }
    }

    /** The countdown image: a 600×600 card with one bar per day left (up to 60) to the wedding [date]. */
    private fun countdownImage(date: JsonElement?): ByteArray {
        val days = date?.asLong?.let { ((it - System.currentTimeMillis() / 1000 + 86_399) / 86_400).toInt() } ?: 0
        val card = BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB)
        card.createGraphics().run {
            color = java.awt.Color(0xF6, 0xE7, 0xE4)
            fillRect(0, 0, 600, 600)
            color = java.awt.Color(0xC0, 0x5C, 0x6E)
            repeat(days.coerceIn(0, 60)) { fillRect(30 + it % 10 * 55, 30 + it / 10 * 90, 40, 70) }
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(card, "png", it) }.toByteArray()
    }

    /** The user with [id], giving every user an id first. */
    private fun StubBackend.userById(id: String): MutableMap<String, Any?>? {
        var next = users.values.maxOfOrNull { (it["id"] as? Int) ?: 0 } ?: 0
        users.values.filter { it["id"] == null }.forEach { it["id"] = ++next }
        return users.values.firstOrNull { it["id"].toString() == id }
    }

    /**
     * The user whose USER_ID the request's Cookie header holds, else the one the app names in its x-app-session-cookie
     * header (the USER_ID cookie's value, sent with every call; the Cookie header holds the site's cookies only where
     * the cookie store has them for the request's host).
     */
    private fun StubBackend.sessionUser(call: StubBackend.Call): MutableMap<String, Any?>? =
        (call.request.getHeader("Cookie")?.split(";")?.map { it.trim() }?.firstOrNull { it.startsWith("USER_ID=") }
            ?.substringAfter('=') ?: call.request.getHeader("x-app-session-cookie"))?.let { userById(it) }

    private fun StubBackend.Call.body(key: String? = null): JsonObject? =
        json?.asJsonObject?.let { if (key == null) it else it.get(key)?.takeIf { e -> e.isJsonObject }?.asJsonObject }

    private fun MutableMap<String, Any?>.child(key: String, init: () -> Any): Any = getOrPut(key, init)!!

    @Suppress("UNCHECKED_CAST")
    private fun settings(user: MutableMap<String, Any?>) = user.child("settings") {
        mutableMapOf<String, Any?>("canReceiveMassiveWallMessages" to true, "canReceiveMessagesFromPublicCommunity" to true)
    } as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun linked(user: MutableMap<String, Any?>) = user.child("linkedAccounts") { mutableListOf<Map<String, Any?>>() } as MutableList<Map<String, Any?>>

    /** Every flag on until changed, keyed "push.flag" or "email.flag". */
    @Suppress("UNCHECKED_CAST")
    private fun notifications(user: MutableMap<String, Any?>) = user.child("notifications") {
        (COMMUNITY.map { "push.$it" } + (COMMUNITY + NEWSLETTERS + "canReceiveOnboardingEmail").map { "email.$it" })
            .associateWith { true }.toMutableMap<String, Any?>()
    } as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun profile(user: MutableMap<String, Any?>) = user.child("profile") {
        mutableMapOf<String, Any?>("id" to user["id"], "fullName" to user["name"], "avatar" to mapOf("initial" to user["name"]?.toString()?.take(1)))
    } as MutableMap<String, Any?>

    /** A new session for [user], as the cookies the app stores. */
    private fun newCookies(user: MutableMap<String, Any?>): Map<String, Any?> {
        val session = UUID.randomUUID().toString()
        user["cookie"] = session
        return mapOf(
            "phpSessionId" to session, "uc" to UUID.randomUUID().toString(), "tkwwAccessToken" to UUID.randomUUID().toString(),
            "tkwwRefreshToken" to UUID.randomUUID().toString(), "userId" to user["id"].toString(), "userType" to "user"
        )
    }
}
