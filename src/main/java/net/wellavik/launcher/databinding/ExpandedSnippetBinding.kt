/*
 * Binds the expanded vendor snippet's views into typed fields. Only bind is offered, so the caller
 * supplies an already inflated snippet view; all twenty-six views are required, and a missing id
 * throws before the binding is built.
 */
package net.wellavik.launcher.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import net.mariages.launcher.R
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.PageIndicatorView
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.VendorSummaryView
import net.wellavik.planner.ui.views.check.CheckView

/**
 * View binding of the expanded vendor snippet (itemExpanded in layout/item_list_vendor_snippet.xml),
 * written by hand in the shape of a generated one.
 */
class ExpandedSnippetBinding(
    private val rootView: LinearLayout,
    @JvmField val pager: ViewPager,
    @JvmField val pageIndicator: PageIndicatorView,
    @JvmField val tvRibbon: TextView,
    @JvmField val hasVideo: ImageView,
    @JvmField val has3DTour: ImageView,
    @JvmField val heart: CheckView,
    @JvmField val clickableArea: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val header: LinearLayout,
    @JvmField val reviewsStar: ImageView,
    @JvmField val rating: TextView,
    @JvmField val numReviews: TextView,
    @JvmField val tvSectorLocation: TextView,
    @JvmField val containerDeal: LinearLayout,
    @JvmField val dealIcon: ImageView,
    @JvmField val numDeals: TextView,
    @JvmField val dealDiscount: TextView,
    @JvmField val summary: VendorSummaryView,
    @JvmField val containerInfo: LinearLayout,
    @JvmField val containerGuests: LinearLayout,
    @JvmField val guests: TextView,
    @JvmField val containerPrice: LinearLayout,
    @JvmField val priceText: TextView,
    @JvmField val price: TextView,
    @JvmField val containerDates: LinearLayout,
    @JvmField val availabilityLabel: TextView,
) : ViewBinding {

    /**
     * Returns the LinearLayout the snippet was bound from.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * Static factory, callable from Java as ExpandedSnippetBinding.bind.
     */
    companion object {
        /**
         * The root must be a LinearLayout or the cast throws ClassCastException. Lookups run in
         * argument order and the first missing view stops the rest; types come from each
         * constructor slot, so swapping two TextView arguments such as rating and numReviews would
         * compile and bind the wrong views.
         */
        @JvmStatic
        fun bind(root: View): ExpandedSnippetBinding = ExpandedSnippetBinding(
            root as LinearLayout,
            required(root, R.id.pager), required(root, R.id.pageIndicator), required(root, R.id.tvRibbon),
            required(root, R.id.hasVideo), required(root, R.id.has3DTour), required(root, R.id.heart),
            required(root, R.id.clickableArea), required(root, R.id.title), required(root, R.id.header),
            required(root, R.id.reviewsStar), required(root, R.id.rating), required(root, R.id.numReviews),
            required(root, R.id.tvSectorLocation), required(root, R.id.containerDeal), required(root, R.id.dealIcon),
            required(root, R.id.numDeals), required(root, R.id.dealDiscount), required(root, R.id.summary),
            required(root, R.id.containerInfo), required(root, R.id.containerGuests), required(root, R.id.guests),
            required(root, R.id.containerPrice), required(root, R.id.priceText), required(root, R.id.price),
            required(root, R.id.containerDates), required(root, R.id.availabilityLabel),
        )

        /**
         * findViewById searches the root and its descendants; on no match the exception gives the
         * id's resource name, not its number.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
