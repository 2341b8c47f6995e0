/*
 * Retrofit contract and Gson model for the planner home: getHome returns the whole payload wrapped
 * in PojoResponse, and HomeScreenResponse carries the cards as plain strings, website designs,
 * unread count and the optional layers.
 */
package net.wellavik.data.network.service.homescreen

import net.wellavik.domain.homescreen.websites.WebsiteCard
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.libraries.base.classes.PojoResponse
import retrofit2.http.GET

/** The planner home of the session's user (its cookies), on the core API. */
interface HomeScreenService {

    /**
     * The path is relative to the Retrofit base URL; being a suspend function, it must run in a
     * coroutine and throws on transport or non-2xx errors instead of returning them.
     */
    @GET("tools/main/home")
    suspend fun getHome(): PojoResponse<HomeScreenResponse>
}

/**
 * What the home shows besides the profile: the account's email, the cards in their order, the wedding website and its
 * designs, the messages, and the layers it offers (an alert, the vendor layer, a special offer).
 */
class HomeScreenResponse(
    val email: String? = null,
    val cards: List<String>? = null,
    val linkUrl: String? = null,
    val weddingWebUrl: String? = null,
    val weddingWebCustomUrl: String? = null,
    val website: Website? = null,
    val messagesUrl: String? = null,
    val unreadMessages: Int = 0,
    val alert: Alert? = null,
    val vendorLayer: VendorLayer? = null,
    val specialOffer: SpecialOffer? = null
) {
    /** The website's texts and designs; [editUrl] is its editor (where it is created too). */
    class Website(
        val editUrl: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val items: List<WebsiteCard>? = null
    )
}
