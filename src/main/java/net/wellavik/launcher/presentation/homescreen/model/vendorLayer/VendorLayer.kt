/*
 * Nullable holders for the vendor layer, where each choice is an Option that carries its title,
 * link, hired vendor and tracking script.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

/**
 * The layer that asks whether a vendor of a category is already hired: search more vendors,
 * tell which one was hired, or ask again later ([link]).
 */
class VendorLayer(
    val id: Int? = null,
    val title: String? = null,
    val options: Options? = null,
    val link: Option? = null
) {
    /**
     * The two main choices, searching more vendors or naming the hired one, and either of them may
     * be missing.
     */
    class Options(
        val search: Option? = null,
        val found: Option? = null
    )

    class Option(
        val title: String? = null,
        val url: String? = null,
        val vendor: VendorInfo? = null,
        val trackingParams: Tracking? = null
    )

    /** The analytics script run when an option is tapped. */
    class Tracking(val click: Click? = null) {
        /**
         * Holds the script under click, so it is read as trackingParams.click.javascript.
         */
        class Click(val javascript: String? = null)
    }
}

/** The vendor hired, with the category it was hired in. */
class VendorInfo(
    val id: Int? = null,
    val name: String? = null,
    val categoryId: Int? = null,
    val categoryDescription: String? = null,
    val categoryIcon: String? = null,
    val categoryUrlTools: String? = null
)
