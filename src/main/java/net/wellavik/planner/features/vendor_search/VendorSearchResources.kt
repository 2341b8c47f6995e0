/*
 * Gives the vendor search's drawable, string and style resource ids role-based names in three
 * objects; CHECKED_TAG is the only plain string among them.
 */
package net.wellavik.planner.features.vendor_search

/** Named handles on the vendor search's resources in R. */
object VendorSearchResources {
    const val CHECKED_TAG = "checked"
    val DIVIDER = R.drawable.vendor_search_divider
    val HIRED_ICON = R.drawable.ds_checkbox_checked_primary_square
    val NOT_HIRED_ICON = R.drawable.ds_checkbox_unchecked_square
}

object VendorSearchStrings {
    val CATEGORY_TITLE = R.string.vendor_search_category_title
    val QUERY_RESULT = R.string.vendor_search_add_vendor
}

object VendorSearchStyles {
    val THEME = R.style.VendorSearchTheme
    val ANIMATION_FIRST_START = R.style.VendorSearchFirstStartAnimation
    /**
     * The only entry taken from the platform's own R rather than this module's.
     */
    val ANIMATION_DEFAULT = android.R.style.Animation_Dialog
}
