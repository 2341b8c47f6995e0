// Backend stand-in (see StubBackend): the planner home of the session's user (its USER_ID in the Cookie header, or
// the app's x-app-session-cookie header), on the core API: the cards it shows in their order, the wedding website's
// page and designs, the messages page, and the vendor layer (has the couple hired a photographer?), and a special
// offer in the user's first home only. A guest gets a home without cards.
package net.wellavik.stubs

object HomeRoutes {
    private const val WEB = "https://www.weddingsite.example"

    /** The directory's category that the vendor layer asks about: Photo and video. */
    private const val PHOTO = 2

    fun register(backend: StubBackend) = with(backend) {
        route("GET", "tools/main/home") { call ->
            val user = sessionUser(call) ?: return@route json(mapOf("response" to mapOf("cards" to emptyList<String>())))
            json(mapOf("response" to mapOf(
                "email" to user["email"],
                "cards" to listOf("checklist", "myVendors", "website"),
                "linkUrl" to "$WEB/tools/checklist",
                "weddingWebUrl" to "$WEB/wedding/${user["id"]}",
                "website" to mapOf(
                    "editUrl" to "$WEB/tools/website", "title" to "Your wedding website",
                    "subtitle" to "Pick a design and share it with your guests",
                    "items" to listOf("Classic" to true, "Garden" to false).mapIndexed { i, (name, horizontal) ->
                        mapOf("title" to name, "url" to "$WEB/tools/website/designs/${i + 1}", "isHorizontal" to horizontal,
                            "bigImage" to "$WEB/img/design${i + 1}.jpg", "smallImage" to "$WEB/img/design${i + 1}s.jpg")
                    }
                ),
                "messagesUrl" to "$WEB/tools/messages",
                "unreadMessages" to 0,
                "vendorLayer" to mapOf(
                    "id" to 1, "title" to "Have you hired your photographer?",
                    "options" to mapOf(
                        "search" to mapOf("title" to "Search photographers", "url" to VendorRoutes.listUrl(PHOTO)),
                        "found" to mapOf("title" to "Yes, I have", "vendor" to mapOf(
                            "categoryId" to PHOTO, "categoryDescription" to VendorRoutes.categoryTitles[PHOTO], "categoryIcon" to "camera",
                            "categoryUrlTools" to "$WEB/tools/vendors/photographers"
                        ))
                    ),
                    "link" to mapOf("title" to "Ask me later")
                ),
                "specialOffer" to if (user.put("specialOfferShown", true) == true) null
                    else mapOf("title" to "10% off your wedding photos", "url" to "$WEB/special-offers/photographers")
            )))
        }
    }

    /**
     * The user whose USER_ID the Cookie header holds, else the one of the app's x-app-session-cookie header; users get
     * their ids in order, as on the user API.
     */
    private fun StubBackend.sessionUser(call: StubBackend.Call): MutableMap<String, Any?>? {
        val id = call.request.getHeader("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("USER_ID=") }?.substringAfter('=')
            ?: call.request.getHeader("x-app-session-cookie") ?: return null
        var next = users.values.maxOfOrNull { (it["id"] as? Int) ?: 0 } ?: 0
        users.values.filter { it["id"] == null }.forEach { it["id"] = ++next }
        return users.values.firstOrNull { it["id"].toString() == id }
    }
}
