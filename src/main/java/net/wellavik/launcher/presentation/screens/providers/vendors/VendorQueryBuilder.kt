/*
 * Turns vendor search inputs into ordered maps of query values, and later splits such a map into a
 * request path and a query string. Maps are built as linked maps and then filtered, so null
 * entries vanish and the key order sets the order of the query string. buildParams or
 * buildUrlFilters start a search and withPage moves it on; buildRequestPath and buildQueryString
 * then produce the request.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.net.Uri

/**
 * Builds the vendor directory's query: the category (id_grupo, id_sector), the place (id_provincia,
 * id_poblacion, id_geozona, id_region, or lat/long), the page and the search mode. Null values
 * are left out. The multi-choice filters travel apart from the query (see [withDefaultFilters]).
 */
interface VendorQueryBuilder {

    /**
     * Only the sector, group and geo-preference ids turn an empty string into null; the other
     * values keep an empty string as a value.
     */
    @Suppress("LongParameterList")
    fun buildParams(
        sectorId: String?,
        groupId: String?,
        provinceId: String?,
        townId: String?,
        geozoneId: String?,
        regionId: String?,
        latitude: String?,
        longitude: String?,
        page: Int?,
        mode: Int?,
        geoPreferencesId: String?
    ): Map<String, Any?> = linkedMapOf<String, Any?>(
        "id_sector" to sectorId?.ifEmpty { null },
        "id_grupo" to groupId?.ifEmpty { null },
        "id_provincia" to provinceId,
        "id_poblacion" to townId,
        "id_geozona" to geozoneId,
        "id_region" to regionId,
        "lat" to latitude,
        "long" to longitude,
        "page" to page,
        "mode" to mode,
        "prefGeoIpId" to geoPreferencesId?.ifEmpty { null }
    ).filterValues { it != null }

    /** The place chosen in the filters: its region, province and town. */
    fun buildSearchParams(region: String?, province: String?, city: String?): Map<String, Any?> =
        linkedMapOf<String, Any?>("id_region" to region, "id_provincia" to province, "id_poblacion" to city)
            .filterValues { it != null }

    /** A directory page given by its URL ([path], absolute or relative), at [page]. */
    fun buildUrlFilters(path: String, page: Int, geoPreferencesId: String?, frontcom: Boolean): Map<String, Any?> =
        linkedMapOf<String, Any?>(URL to path, "page" to page, "prefGeoIpId" to geoPreferencesId?.ifEmpty { null })
            .filterValues { it != null }

    /** The query without the multi-choice filters, which are sent as repeated values. */
    fun withDefaultFilters(params: Map<String, Any?>?): Map<String, Any?> =
        params.orEmpty().filterKeys { it !in MULTI_CHOICE_FILTERS }

    /**
     * Adds or replaces page in a new map; null params give a map holding only the page.
     */
    fun withPage(params: Map<String, Any?>?, page: Int): Map<String, Any?> =
        params.orEmpty() + ("page" to page)

    /**
     * Null unless itemsPerPage holds a number; the string "20" gives null.
     */
    fun buildPageSize(params: Map<String, Any?>): Int? = (params["itemsPerPage"] as? Number)?.toInt()

    /** The path of a URL page, without the host and the query. */
    fun buildRequestPath(params: Map<String, Any?>): String =
        Uri.parse(params[URL]?.toString().orEmpty()).path.orEmpty().trimStart('/')

    /** The URL's own query followed by the other values, e.g. "id_sector=21&page=2". */
    fun buildQueryString(params: Map<String, Any?>): String? {
        val url = Uri.parse(params[URL]?.toString().orEmpty())
        val parts = mutableListOf<String>()
        // The URL's own query goes first, kept as it is already encoded; an empty query is
        // skipped.
        url.encodedQuery?.takeIf { it.isNotEmpty() }?.let { parts.add(it) }
        // The URL and the page size stay out of the query. Every other non-null key and value is
        // URI-encoded, so page 2 adds "page=2".
        params.filterKeys { it != URL && it != "itemsPerPage" }.forEach { (key, value) ->
            if (value != null) parts.add(Uri.encode(key) + "=" + Uri.encode(value.toString()))
        }
        // With no parts at all the result is null, not an empty string.
        return parts.joinToString("&").ifEmpty { null }
    }

    companion object {
        private const val URL = "url"
        private val MULTI_CHOICE_FILTERS = setOf("faqs", "availability", "popularPriceRange", "capacityRange", "diversity")
    }
}
