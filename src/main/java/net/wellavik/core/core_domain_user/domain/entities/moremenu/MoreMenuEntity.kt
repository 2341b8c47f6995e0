/*
 * Model of a menu: recursive menu items, the current user's summary, and lists of URLs with bar
 * visibility and lock modes. Every parameter has a default, so when Gson builds these through the
 * generated no-arg constructor, absent keys are left null, false or zero.
 */
package net.wellavik.core.core_domain_user.domain.entities.moremenu

import com.google.gson.annotations.SerializedName

class MoreMenuEntity(
    val menu: List<Item>? = null,
    val user: User? = null,
    val hideBarsUrls: List<HideBarUrl>? = null,
    val stackBottomUrls: List<StackBottomUrl>? = null
) {
    /**
     * submenu nests Item within Item, so a menu forms a tree of any depth.
     */
    class Item(
        val anchor: String? = null,
        val link: String? = null,
        val icon: String? = null,
        val type: String? = null,
        val badge: String? = null,
        val avatar: String? = null,
        val submenu: List<Item>? = null,
        val tracking: String? = null
    )

    /**
     * SerializedName maps JSON keys such as nombre onto English property names, and unannotated
     * properties use their own names as keys.
     */
    class User(
        val isLogged: Boolean = false,

        @field:SerializedName("urlPerfil")
        val profileUrl: String? = null,

        @field:SerializedName("avatar")
        val avatarUrl: String? = null,

        @field:SerializedName("nombre")
        val name: String? = null,

        @field:SerializedName("rol")
        val role: String? = null,

        @field:SerializedName("urlMessages")
        val messagesUrl: String? = null,

        @field:SerializedName("numMessages")
        val messagesCount: Int = 0,

        val avatarColor: String? = null,
        val isLegacyWebsiteUser: Boolean = false
    )

    class HideBarUrl(
        val url: String? = null,
        val visibilityMode: String? = null,
        val lockMode: String? = null
    )

    class StackBottomUrl(val url: String? = null)
}
