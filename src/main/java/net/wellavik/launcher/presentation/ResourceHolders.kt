/*
 * Gives Kotlin names to the R ids that the launcher's filter screens use, grouped by resource
 * type. It also holds the binding variable ids of its data-bound layouts. Each value is read
 * straight from R, so it follows the generated ids.
 */
package net.wellavik.launcher.presentation

/** Named handles on the launcher screens' resources in R (res/values/vendor_filters.xml and the layouts it names). */
object LayoutIds {
    val filtersExpanded = R.layout.activity_filters_expanded
    val fragmentExpandedFilters = R.layout.fragment_expanded_filters
    val filterGroupExpandable = R.layout.item_filter_group_expandable
    val filterGroupCities = R.layout.item_filter_group_cities
    val filterGroupSearch = R.layout.item_filter_group_search
    val filterGroupPlain = R.layout.item_filter_group_plain
    val filterGroupEmpty = R.layout.item_filter_group_empty
    val filterItemCheckBox = R.layout.item_filter_check_box
    val filterItemCalendar = R.layout.item_filter_calendar
    val filterItemLocation = R.layout.item_filter_location
    val filterItemCity = R.layout.item_filter_city
    val filterItemNoResults = R.layout.item_filter_no_results
    val filterItemEmpty = R.layout.item_filter_empty
}

/**
 * Ids only; the text itself is resolved through a Context's resources.
 */
object StringIds {
    val localeLanguage = R.string.locale_language
    val localeCountry = R.string.locale_country
}

/** Text appearances of the filter rows, picked and not picked. */
object AnimationIds {
    val filterSelected = R.style.TextAppearance_VendorFilters_Selected
    val filterUnselected = R.style.TextAppearance_VendorFilters_Unselected
    /**
     * textAppearanceSelected and textAppearanceUnselected point at the same styles as
     * filterSelected and filterUnselected, so either name can be used.
     */
    val textAppearanceSelected = R.style.TextAppearance_VendorFilters_Selected
    val textAppearanceUnselected = R.style.TextAppearance_VendorFilters_Unselected
}

/** Colours. */
object DrawableIds {
    val filterText = R.color.vendor_filters_text
    /**
     * colorText is the same colour id as filterText.
     */
    val colorText = R.color.vendor_filters_text
    val colorHighlight = R.color.vendor_filters_highlight
    val colorMuted = R.color.vendor_filters_muted
}

object DimenIds {
    val filterItemTopMargin = R.dimen.vendor_filters_item_top_margin
}

/** The variables of the data-bound layouts, numbered as the data-binding compiler numbers them (by name). */
object ViewModelKeys {
    /**
     * Plain constants: nothing here checks them against the layouts' generated ids. Adding or
     * renaming a layout variable means renumbering these by hand.
     */
    const val hostViewModel = 1
    const val isLast = 2
    const val isLocation = 3
    const val item = 4
    const val viewModel = 5
}
