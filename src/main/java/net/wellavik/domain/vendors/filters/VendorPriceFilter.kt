/*
 * Builds the price section locally by pairing each default range with a label from the app's
 * resources.
 */
package net.wellavik.domain.vendors.filters

import android.content.Context
import net.mariages.launcher.R

/** The price filter: a choice per popular price range, labelled from the app's resources; several may be picked. */
class VendorPriceFilter(
    private val context: Context,
    private val defaults: VendorFilterDefaults,
) {
    fun getSection(): VendorFilterSection {
        // zip stops at the shorter list: with three ranges and only two labels, just ranges "1"
        // and "2" become options.
        val labels = context.resources.getStringArray(R.array.vendor_filters_price_ranges)
        return VendorFilterSection(
            context.getString(R.string.vendor_filters_price),
            defaults.priceRanges.zip(labels) { range, label -> VendorFilterOption(defaults.priceRangeKey, range, label) }
        )
    }
}
