/*
 * Holds one page of vendor directory results as mapped from JSON: paging counts, the searched
 * location, vendors, suggestions, spotlight entries, a banner and tracking data. The location
 * getters forward to the City and return null when no location is set. pageTitle converts
 * trackingInfo into NativeDataTracking on every read. The nested classes model the sub-objects,
 * and SpotlightItem is what the spotlight rows bind.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.models

import androidx.annotation.Keep
import com.google.gson.JsonElement
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.base.interfaces.Converter

@Keep
@Suppress("LongParameterList")
class DirectoryVendorMetadata(
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: Provider.City?,
    val isBroadSearch: Int?,
    val items: List<Provider.Vendor>?,
    val suggest: SuggestVendor?,
    val spotlight: Spotlight?,
    val trackImpressions: List<String>?,
    val sectorId: String?,
    val groupId: String?,
    val banner: Banner?,
    var trackingInfo: JsonElement?,
) : Converter {

    /**
     * The value is recomputed on each access rather than cached. It is null when trackingInfo is
     * null or when the conversion yields null.
     */
    val pageTitle: String? get() = trackingInfo?.let {
        it.fromJsonTreeOrNull(NativeDataTracking::class)?.title
    }

    /**
     * This getter and the three below all return null when location is null.
     */
    val geoPreferencesId: String? get() {
        return location?.geoPreferencesId
    }

    val geozoneName: String? get() {
        return location?.geozoneName
    }

    val regionName: String? get() {
        return location?.regionName
    }

    val townName: String? get() {
        return location?.townName
    }

    /*****************************************
     * Internal classes for the POJO VENDOR  *
     *****************************************/

    @Keep
    class SuggestVendor(
        val title: String?,
        val icon: String?,
        val button: DirectoryLink?,
        val items: List<Provider.Vendor>?,
        val near: Near?,
    )

    @Keep
    class Near(
        val title: String?,
        val items: List<NearItem>?,
    )

    @Keep
    class NearItem(
        val title: String?,
        val counter: String?,
        val url: String?,
    )

    @Keep
    class Spotlight(
        val items: List<SpotlightItem>?,
    )

    /**
     * reviews uses Provider.Vendor.Review, not the Review class declared below. trackingParams
     * stays raw JSON until the adapter converts it on a click.
     */
    @Keep
    class SpotlightItem(
        val companyId: String?,
        val companyName: String?,
        val mainPhoto: String?,
        val url: String?,
        val buttonUrl: String?,
        val reviews: Provider.Vendor.Review?,
        val trackingParams: JsonElement?,
    )

    @Keep
    class Review(
        val showStarsInResultsList: Boolean?,
        val reviewsVisibleForVendor: Boolean?,
        val reviewsRatio: Int?,
        val numReviews: String?,
    )
    /**
     * Unlike the other nested classes, Banner and Link declare non-null fields, so Kotlin code
     * that reads them treats the values as always present.
     */
    @Keep
    class Banner(
        val icon: String,
        val link: Link,
        val title: String,
    )
    @Keep
    class Link(
        val title: String,
        val url: String,
    )
}
