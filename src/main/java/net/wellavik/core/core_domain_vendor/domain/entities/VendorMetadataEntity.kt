package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.JsonElement

/** One page of the vendor directory: the vendors, paging, the place searched and its extras. */
data class VendorMetadataEntity(
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: ProviderEntity.City?,
    val isBroadSearch: Int?,
    val items: List<ProviderEntity.Vendor>?,
    val suggest: JsonElement?,
    val spotlight: JsonElement?,
    val banner: JsonElement?,
    val trackImpressions: List<String>?,
    val sectorId: String?,
    val groupId: String?,
    var trackingInfo: JsonElement?
)
