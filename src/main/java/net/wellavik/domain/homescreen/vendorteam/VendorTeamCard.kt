/*
 * Home card model of the couple's vendors; totalItems is a count separate from items and is 0 when
 * the payload omits it.
 */
package net.wellavik.domain.homescreen.vendorteam

/** The couple's vendors (their favourites), with the link to see them all. */
class VendorTeamCard(
    val sectionTitle: String? = null,
    val totalItems: Int = 0,
    val button: Button? = null,
    val items: List<Vendor>? = null,
    val searchCategory: Category? = null
) {
    /**
     * The see-all link: its label and destination URL.
     */
    class Button(val title: String? = null, val url: String? = null)

    /**
     * One vendor entry; booked is false when the field is missing.
     */
    class Vendor(
        val companyId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val url: String? = null,
        val contactUrl: String? = null,
        val booked: Boolean = false
    )

    /** The vendor category to keep searching in. */
    class Category(val id: Int = 0, val name: String? = null, val icon: String? = null, val url: String? = null)
}
