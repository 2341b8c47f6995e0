/*
 * Holds the Gson-read models of the vendor directory: category groups for the categories list,
 * suggestions for the search boxes, cities for the city box, vendors with their favourite and
 * nearby extras, and filter groups. Every class is Keep, so its field names stay the JSON names
 * through shrinking. Each group class carries its tracking JSON next to its list. Vendor keeps the
 * server fields read-only and has setters only for what the screens rewrite after loading.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup

/**
 * The vendor directory as the screens read it. Field names are the JSON names of the domain's
 * ProviderEntity, since the domain converts into these classes through JSON; each group's list is
 * "items", the filters' list "item".
 */
class Provider {

    /**
     * trackingInfo stays raw JSON, since this code fixes no shape for it.
     */
    @Keep
    class VendorCategoryGroup(val items: List<VendorCategory> = emptyList(), val trackingInfo: JsonElement? = null)

    @Keep
    class VendorCategory(
        val id: String? = null,
        val groupId: String? = null,
        val sectorId: String? = null,
        val thumb: String? = null,
        val title: String? = null,
        val descSector: String? = null,
        val highlighted: Boolean? = null,
        val subCategories: List<SubCategory>? = null
    )

    @Keep
    class SubCategory(
        val groupId: String? = null,
        val sectorId: String? = null,
        val title: String? = null,
        val highlighted: Boolean? = null
    )

    /**
     * Unlike the category and city groups, items here may be null as well as empty.
     */
    @Keep
    class SuggestGroup(val items: List<Suggest>? = null, val trackingInfo: JsonElement? = null)

    /** A search suggestion: a category group or sector (type "group"/"sector") or a page to open (url). */
    @Keep
    class Suggest(
        val id: String? = null,
        val type: String? = null,
        val display: String? = null,
        val groupId: String? = null,
        val sectorId: String? = null,
        val url: String? = null
    ) {
        enum class Type(val value: String) {
            GROUP("group"),
            SECTOR("sector")
        }

        /**
         * A widget that labels an item by toString shows the display text, or "" when it is
         * missing.
         */
        override fun toString(): String = display.orEmpty()
    }

    @Keep
    class CityGroup(val items: List<City> = emptyList(), val trackingInfo: JsonElement? = null)

    /**
     * Serializable, so a whole City can go through Java serialization. home, nearToMe and
     * removeFilters are var so the screens can mark a city after loading.
     */
    @Keep
    class City(
        val regionId: String? = null,
        val townId: String? = null,
        val geozoneId: String? = null,
        val regionName: String? = null,
        val townName: String? = null,
        val geozoneName: String? = null,
        val geoPreferencesId: String? = null,
        var home: Boolean? = null,
        var nearToMe: Boolean? = null,
        var removeFilters: Boolean? = null
    ) : Serializable {
        /**
         * Starts false, and setClickable is its only setter.
         */
        private var clickable: Boolean = false

        fun isClickable(): Boolean = clickable

        fun setClickable(clickable: Boolean) {
            this.clickable = clickable
        }
    }

    @Keep
    class VendorGroup(val items: List<Vendor>? = null, val trackingInfo: JsonElement? = null)

    /**
     * The filter list is named "item", not "items". Its tracking is parsed into NativeDataTracking
     * rather than kept raw.
     */
    @Keep
    class Filters(val item: List<FilterGroup>? = null, val trackingInfo: NativeDataTracking? = null)

    /**
     * Most fields are val and are read straight from JSON. The SerializedName fields map JSON
     * names onto private vars, so the getters below are read-only while the setters let the
     * screens rewrite the favourite state, the pin and the nearby suggestion after loading.
     */
    @Keep
    class Vendor(
        val companyId: String? = null,
        val companyName: String? = null,
        val url: String? = null,
        val mainPhoto: String? = null,
        val categoryName: String? = null,
        val townName: String? = null,
        val provinceName: String? = null,
        val companySummary: String? = null,
        val price: String? = null,
        val priceText: String? = null,
        val guests: String? = null,
        val discount: Int? = null,
        val numPromos: Int? = null,
        val numVideos: Int? = null,
        val num3DTours: Int? = null,
        val outstanding: String? = null,
        val disposition: Boolean? = null,
        val buttonUrl: String? = null,
        val images: Images? = null,
        val reviews: Review? = null,
        val availability: Availability? = null,
        val trackingParams: ProvidersTrackingParams? = null,
        @SerializedName("isFavorite") private var favorite: Boolean? = null,
        @SerializedName("pinLocationText") private var pinLocation: String? = null,
        @SerializedName("pinLocationIcon") private var pinIcon: String? = null,
        @SerializedName("suggestNearTitle") private var nearTitle: String? = null,
        @SerializedName("suggestButton") private var button: DirectoryLink? = null,
        @SerializedName("suggestNearItem") private var nearItem: Item? = null,
        @SerializedName("trackingClicks") private val clicks: JsonElement? = null
    ) {
        // Transient, so both Gson and Java serialization skip it. It only records whether the
        // vendor's snippet is opened on screen.
        @Transient
        private var snippetExpanded: Boolean = false

        // Read-only views of the private JSON fields; change them only through the setters below.
        val isFavorite: Boolean? get() = favorite
        val pinLocationText: String? get() = pinLocation
        val pinLocationIcon: String? get() = pinIcon
        val suggestNearTitle: String? get() = nearTitle
        val suggestButton: DirectoryLink? get() = button
        val suggestNearItem: Item? get() = nearItem

        /** The click tracking as sent: a plain string stays as it is, any other JSON as its text. */
        val trackingClicks: String?
            get() = clicks?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

        // Only changes this object; nothing here saves the favourite.
        fun setFavorite(favorite: Boolean) {
            this.favorite = favorite
        }

        /** The sector the vendor is listed under, sent with the favourites link. */
        fun getFavoriteCategoryId(): String? = trackingParams?.click?.category

        fun setPinLocationText(text: String?) {
            pinLocation = text
        }

        fun setPinLocationIcon(icon: String?) {
            pinIcon = icon
        }

        fun setSuggestButton(button: DirectoryLink?) {
            this.button = button
        }

        fun setSuggestNearTitle(title: String?) {
            nearTitle = title
        }

        fun setSuggestNearItem(item: Item?) {
            nearItem = item
        }

        fun isVendorSnippetExpanded(): Boolean = snippetExpanded

        fun setVendorSnippetExpanded(expanded: Boolean) {
            snippetExpanded = expanded
        }

        // The nearby suggestion row follows the same validity rule as DirectoryLink: title and url
        // must both be non-empty, while counter may be missing.
        @Keep
        class Item(val title: String?, val counter: String?, val url: String?) {
            val isValid: Boolean
                get() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
        }

        @Keep
        class Review(
            val showStarsInResultsList: Boolean? = null,
            val reviewsVisibleForVendor: Boolean? = null,
            val reviewsRatio: Int? = null,
            val numReviews: String? = null
        )

        @Keep
        class Images(val urlList: List<String>? = null, val link: ImagesLink? = null)

        @Keep
        class ImagesLink(val title: String? = null, val icon: String? = null, val background: String? = null)

        @Keep
        class Availability(val label: String? = null)
    }
}
