/*
 * ProviderEntity holds no state and is only a namespace for the directory's data classes, which
 * the VendorRepository calls return inside Result. Nearly every field is nullable, so a missing
 * value reads as null. FavouriteGroup and MessageGroup keep trackingInfo as a var, so it can be
 * replaced after the object is built; the other groups fix it at construction.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The vendor directory's domain entities. Each group carries the page's tracking info as raw JSON.
 * Groups name their list "items" in JSON, as the directory screens read it; nested shapes that
 * only the screens interpret (images, reviews, buttons) stay raw JSON.
 */
class ProviderEntity {

    /**
     * The answer to getVendorGroups. The list itself is non-null in Kotlin, while each vendor's
     * fields are nullable.
     */
    data class VendorGroup(
        @SerializedName("items") val vendors: List<Vendor>,
        val trackingInfo: JsonElement?
    )

    /**
     * Also the element type of VendorMetadataEntity.items. price, priceText and guests stay text
     * as received, and outstanding is a String, not a flag. The counts are nullable Ints, so a
     * missing count is null, not zero.
     */
    data class Vendor(
        val companyId: String?,
        val companyName: String?,
        val url: String?,
        val mainPhoto: String?,
        val categoryName: String?,
        val townName: String?,
        val provinceName: String?,
        val companySummary: String?,
        val price: String?,
        val priceText: String?,
        val guests: String?,
        val discount: Int?,
        val numPromos: Int?,
        val numVideos: Int?,
        val num3DTours: Int?,
        val outstanding: String?,
        val isFavorite: Boolean?,
        val disposition: Boolean?,
        val buttonUrl: String?,
        val pinLocationText: String?,
        val pinLocationIcon: String?,
        val suggestNearTitle: String?,
        val images: JsonElement?,
        val reviews: JsonElement?,
        val availability: JsonElement?,
        val suggestButton: JsonElement?,
        val suggestNearItem: JsonElement?,
        val trackingParams: JsonElement?,
        val trackingClicks: JsonElement?
    )

    /**
     * The answer to getCityGroups for a CityInput.
     */
    data class CityGroup(
        @SerializedName("items") val cities: List<City>,
        val trackingInfo: JsonElement?
    )

    /**
     * All ids are strings. The same type is VendorMetadataEntity.location, the place a directory
     * page was searched for.
     */
    data class City(
        val regionId: String?,
        val townId: String?,
        val geozoneId: String?,
        val regionName: String?,
        val townName: String?,
        val geozoneName: String?,
        val geoPreferencesId: String?
    )

    /**
     * The answer to getSuggestGroups for an optional query.
     */
    data class SuggestGroup(
        @SerializedName("items") val suggests: List<Suggest>,
        val trackingInfo: JsonElement?
    )

    /** A search suggestion: a category group or sector (type "group"/"sector") or a page to open (url). */
    data class Suggest(
        val id: String?,
        val type: String?,
        val display: String?,
        val groupId: String?,
        val sectorId: String?,
        val url: String?
    )

    /**
     * Reads its list from the key "item", singular, unlike the other groups, which use "items".
     */
    data class Filters(
        @SerializedName("item") val filters: List<FilterGroupEntity>,
        val trackingInfo: JsonElement?
    )

    /**
     * The answer to getCategoryGroups.
     */
    data class VendorCategoryGroup(
        @SerializedName("items") val categories: List<VendorCategory>,
        val trackingInfo: JsonElement?
    )

    /**
     * A category is identified by groupId and sectorId, and carries its subcategories one level
     * deep.
     */
    data class VendorCategory(
        val id: String?,
        val groupId: String?,
        val sectorId: String?,
        val thumb: String?,
        val title: String?,
        val descSector: String?,
        val highlighted: Boolean?,
        val subCategories: List<SubCategory>?
    )

    /**
     * Holds the same ids as its parent category, with no further nesting.
     */
    data class SubCategory(
        val groupId: String?,
        val sectorId: String?,
        val title: String?,
        val highlighted: Boolean?
    )

    /** The user's saved vendors with the section header, the "view all" button and the category to keep searching in. */
    data class FavouriteGroup(
        val sectionTitle: String?,
        val totalItems: Int?,
        val button: Link?,
        val items: List<Favourite>?,
        val searchCategory: JsonElement?,
        var trackingInfo: JsonElement?
    )

    /**
     * One saved vendor, already reduced to display text, an image, an icon and a link.
     */
    data class Favourite(
        val companyId: String?,
        val title: String?,
        val description: String?,
        val image: String?,
        val icon: String?,
        val url: String?,
        val booked: Boolean?
    )

    /** The vendor conversations summary, with the requests still waiting for an answer. */
    data class MessageGroup(
        val sectionTitle: String?,
        val button: Link?,
        val hasMessages: Boolean?,
        val hasPendingMessages: Boolean?,
        val pendingMessages: PendingMessages?,
        val items: List<Message>?,
        var trackingInfo: JsonElement?
    )

    /**
     * date stays the backend's string and is not parsed into a time value.
     */
    data class Message(
        val itemTitle: String?,
        val itemText: String?,
        val image: String?,
        val date: String?,
        val textUrl: String?,
        val typeMessage: String?
    )

    /**
     * The title and link of the pending-requests entry inside MessageGroup.
     */
    data class PendingMessages(val title: String?, val link: String?)

    /**
     * Shared by FavouriteGroup and MessageGroup for their section buttons.
     */
    data class Link(val title: String?, val url: String?)
}
