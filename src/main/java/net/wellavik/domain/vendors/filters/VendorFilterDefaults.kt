/*
 * Holds the fixed price-range values and the request parameter they are sent under.
 */
package net.wellavik.domain.vendors.filters

/** The filters whose choices the app knows itself: the directory's popular price ranges, cheapest first. */
class VendorFilterDefaults {
    val priceRangeKey = "popularPriceRange"
    val priceRanges = listOf("1", "2", "3")
}
