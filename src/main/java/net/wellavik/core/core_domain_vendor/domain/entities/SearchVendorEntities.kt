/*
 * Non-null result types for searching and adding vendors to the team. Unlike the directory
 * entities, none of their fields has a null case.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

/** Vendors found by name for the user's vendor team, with the link to the full search. */
data class SearchVendorResponseEntity(val items: List<SearchVendorItemEntity>, val link: LinkEntity)

data class SearchVendorItemEntity(val companyId: String, val name: String, val location: String)

/** A vendor added to the user's team; url is its page in the team. */
data class SearchVendorAddedEntity(val url: String)

/**
 * Both fields default to empty strings when no link is given.
 */
data class LinkEntity(val title: String = "", val url: String = "")

/**
 * categoryId is an Int here, while the repository calls take category ids as strings.
 */
data class VendorCategoryEntity(val categoryId: Int, val title: String, val iconName: String)
