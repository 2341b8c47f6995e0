/*
 * Holds the plain data the vendor search passes around: a search response with its items and link,
 * a found vendor, an added vendor and the searched category.
 */
package net.wellavik.planner.features.vendor_search.models

/** Vendors of a category found by name, and the link to the full search (the vendor domain's JSON field names). */
data class SearchVendorResponse(val items: List<SearchVendorItem>, val link: Link) {
    data class Link(val title: String, val url: String)
}

/**
 * VendorSearchAdapter treats an item with an empty companyId as its footer row, not as a vendor.
 */
data class SearchVendorItem(val companyId: String, val name: String, val location: String)

/** A vendor added to the user's team; url is its page in the team. */
data class SearchVendorAdded(val url: String)

/** The category searched in; url is the category's page in the user's vendor team. */
data class VendorSearchCategory(val categoryId: Int, val name: String, val iconName: String, val url: String = "")
