/*
 * Binds one vendor list item onto a row that holds six alternative sub-layouts, and shows exactly
 * one of them. bindVendor chooses the sub-layout by a fixed order of checks on the vendor model.
 * It calls the matching show method, which makes that root visible and hides the other five. It
 * then calls the matching bind method, which fills in text, images and click handlers. Clicks on
 * the full snippet, the suggest button and near-item rows go to the VendorsView presenter through
 * the companion helpers, which copy tracking data or pass on a URL.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import java.util.Locale

import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.databinding.ExpandedSnippetBinding
import net.wellavik.launcher.databinding.VendorSnippetBinding
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.getDrawableId
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.ui.views.check.CheckView
import net.mariages.launcher.R

/**
 * Covers the literal numbers used below, such as the rating scale, the counter offset of four
 * spaces and the 0.8 text size.
 */
@Suppress("MagicNumber")
class VendorSnippetBinder(val binding: VendorSnippetBinding) {

    /**
     * Read once from resources when the binder is created, then reused as the collapsed line limit
     * of every summary bound here.
     */
    private val snippetDefaultLines = binding.root.context.resources.getInteger(
        R.integer.vendor_snippet_default_lines
    )

    /**
     * Entry point for each bind. A null vendor changes nothing, so the views keep whatever was
     * bound before.
     */
    fun bindVendor(
        data: Provider.Vendor?,
        presenter: VendorsView,
        onTextClick: () -> Unit,
        onHeartClick: (CheckView?) -> Unit
    ) {
        // Any exception while binding is printed and swallowed, so one malformed vendor cannot
        // crash the list. The row may then be left partly bound.
        data?.let { item: Provider.Vendor ->
            try {
                val disposition = item.disposition ?: false
                val hasPinLocation = !item.pinLocationText.isNullOrEmpty()
                val hasSuggestNearTitle = !item.suggestNearTitle.isNullOrEmpty()
                // Checks are tried in order and the first match wins. A disposition vendor is
                // shown that way even if it also has a pin location or suggest data. The expanded
                // snippet is used only when no other case applies.
                when {
                    disposition -> {
                        showDispositionLayout()
                        bindDisposition(item)
                    }
                    hasPinLocation -> {
                        showSuggestHeaderLayout()
                        bindPinLocation(item)
                    }
                    item.suggestButton?.isValid == true -> {
                        showSuggestButtonLayout()
                        bindSuggestButton(item.suggestButton, presenter)
                    }
                    hasSuggestNearTitle -> {
                        showSuggestNearTitleLayout()
                        bindSuggestNearTitle(item.suggestNearTitle)
                    }
                    item.suggestNearItem?.isValid == true -> {
                        showSuggestNearItemLayout()
                        bindSuggestNearItem(item.suggestNearItem, presenter)
                    }
                    else -> {
                        showExpandedLayout()
                        bindExpanded(item, presenter, onTextClick, onHeartClick)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun bindExpanded(
        data: Provider.Vendor,
        presenter: VendorsView,
        onTextClick: () -> Unit,
        onHeartClick: (CheckView?) -> Unit
    ) {
        // Fills in the full vendor card. Several views depend on the visibility of others set
        // earlier in this method, so the order of the steps matters.
        val expanded = binding.itemExpanded

        // Set Ribbon
        val ribbon = when (data.outstanding?.lowercase(Locale.getDefault())) {
            "silver" -> "FEATURED"
            "top" -> "SPOTLIGHT"
            "featured" -> "PRO"
            else -> null
        }

        // The outstanding value is lowercased before matching, so "Silver" and "SILVER" both give
        // the same label. Unknown or null values hide the ribbon.
        ribbon?.let {
            expanded.tvRibbon.text = ribbon
            expanded.tvRibbon.show()
        } ?: expanded.tvRibbon.hide()

        // Video or 360 visibility
        expanded.hasVideo.setVisibleOrInvisible((data.numVideos ?: 0) > 0)
        // Both badges use invisible rather than gone when there is nothing to show. A null count
        // counts as zero.
        expanded.has3DTour.setVisibleOrInvisible((data.num3DTours ?: 0) > 0)

        val isFavorite = data.isFavorite ?: false

        expanded.heart.setChecked(isFavorite, false)
        expanded.heart.setClickAction {
            onHeartClick(expanded.heart)
        }

        // Vendor Name
        expanded.title.text = data.companyName

        // Rating
        expanded.rating.hide()
        // All three review views are reset first. A vendor without a reviews object then shows
        // none of them, even though the block below is skipped.
        expanded.numReviews.hide()
        expanded.reviewsStar.setVisibleOrInvisible(false)
        data.reviews?.let { reviews ->
            val reviewsRatio = reviews.reviewsRatio ?: 0
            // Rating
            expanded.rating.apply {
                // The rating text comes from getRatingValue only when the ratio is positive. A
                // ratio of 0 or null hides the rating.
                if (reviewsRatio > 0) {
                    show()
                    text = getRatingValue(data).toString()
                } else {
                    hide()
                }
            }

            // Number of Reviews
            expanded.numReviews.apply {
                if (reviews.reviewsVisibleForVendor == true) {
                    // A count of "0" is treated as no reviews
                    if (!reviews.numReviews.takeIf { it != "0" }.isNullOrEmpty()) {
                        // A non-numeric count such as "12+" throws NumberFormatException here and
                        // hides the view instead of failing the whole bind.
                        try {
                            val numReviews = reviews.numReviews?.toInt() ?: 0
                            text = String.format("(%d)", numReviews)
                            show()
                        } catch (e: NumberFormatException) {
                            hide()
                        }
                    } else {
                        hide()
                    }
                } else {
                    hide()
                }
            }

            // Star Icon
            expanded.reviewsStar.apply {
                // Must run after rating and numReviews are decided. The star is kept only when at
                // least one of them ended up visible.
                val hasMoreInfo = expanded.rating.visibility == View.VISIBLE || expanded.numReviews.visibility == View.VISIBLE
                setVisibleOrInvisible(hasMoreInfo)
            }
        }

        // Position the sector and location views after the first layout pass
        expanded.header.post {
            // Deferred with post so that the header has been laid out and has a real width.
            // bindSectorLocation uses that width as a text indent.
            bindSectorLocation(data, expanded)
        }

        // Deal container
        // Discount
        if ((data.discount ?: 0) > 0) {
            // For example, a discount of 15 is shown as "-15%". Zero or null hides it.
            expanded.dealDiscount.text = "-${data.discount}%"
            expanded.dealDiscount.show()
        } else {
            expanded.dealDiscount.hide()
        }

        // Promos
        when (data.numPromos) {
            // A count of 1 uses the singular string and any other non-zero value uses the plural
            // one. The deal icon follows the label's visibility.
            null, 0 -> {
                expanded.numDeals.hide()
                expanded.dealIcon.hide()
            }
            1 -> {
                expanded.numDeals.text = expanded.numDeals.context.getString(R.string.num_promotion, data.numPromos)
                expanded.numDeals.show()
                expanded.dealIcon.show()
            }
            else -> {
                expanded.numDeals.text = expanded.numDeals.context.getString(R.string.num_promotions, data.numPromos)
                expanded.numDeals.show()
                expanded.dealIcon.show()
            }
        }

        // Enable/disable the deal container
        expanded.containerDeal.setVisibleOrInvisible(
            expanded.numDeals.visibility == View.VISIBLE ||
                expanded.dealDiscount.visibility == View.VISIBLE
        )

        // Text
        expanded.summary.apply {
            // Kept in layout as invisible when there is no summary, so the surrounding views do
            // not shift.
            setVisibleOrInvisible(!data.companySummary.isNullOrEmpty())

            // Expand / Collapse Layout
            if (data.isVendorSnippetExpanded()) {
                // The expanded flag lives on the vendor model. Once a user has expanded this
                // vendor, every later bind shows the full text with no expand action.
                setVendorSnippetExpanded { true }
                maxLines = Integer.MAX_VALUE
                setOnExpandClick(null)
            } else {
                setVendorSnippetExpanded { data.isVendorSnippetExpanded() }
                maxLines = snippetDefaultLines
                // Tapping expand stores the flag on the model first and then lifts the line limit,
                // so the state survives a later rebind.
                setOnExpandClick {
                    data.setVendorSnippetExpanded(true)
                    maxLines = Integer.MAX_VALUE
                }
            }

            text = data.companySummary

            setOnTextClick(onTextClick)
        }

        // Guests
        if (data.guests.isNullOrEmpty()) {
            // Guests and price each hide their whole container. Those container visibilities feed
            // the top margin computed at the end.
            expanded.containerGuests.hide()
        } else {
            expanded.containerGuests.show()
            expanded.guests.text = data.guests
        }

        // Price
        if (data.price.isNullOrEmpty()) {
            expanded.containerPrice.hide()
        } else {
            expanded.containerPrice.show()
            expanded.priceText.text = data.priceText
            expanded.price.text = data.price
        }

        // Click
        expanded.clickableArea.setOnClickListener {
            // Every tap on the card area sends the vendor's URL and click tracking data to the
            // presenter.
            onVendorClick(presenter, data, it)
        }

        // Vendor Images
        expanded.pager.adapter = VendorImagePagerAdapter(
            data
                .images
                ?.urlList
                ?.toMutableList()
                ?.apply {
                    // The link background, when present, is appended after the gallery URLs as an
                    // extra final page. The list is copied first, so the model's own list is not
                    // changed. Without a URL list, the pager gets a single page with mainPhoto.
                    data.images?.link?.background?.let { add(it) }
                }
                ?: listOf(data.mainPhoto),
            data.images?.link?.title,
            data.images?.link?.icon,
            onTextClick
        )
        // The indicator is synced to the new adapter's page count and current page. The listener
        // keeps it in step as the user swipes.
        expanded.pageIndicator.selection = expanded.pager.currentItem
        expanded.pageIndicator.count = expanded.pager.adapter?.count ?: 0
        expanded.pager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    expanded.pageIndicator.selection = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )

        // Availability
        expanded.availabilityLabel.text = data.availability?.label
        // Dates are shown whenever an availability object exists, even if its label is null.
        expanded.containerDates.setVisibleOrInvisible(data.availability != null)

        // Available info
        val topMargin = if (expanded.containerGuests.visibility == View.VISIBLE ||
            expanded.containerPrice.visibility == View.VISIBLE ||
            expanded.containerDates.visibility == View.VISIBLE
        ) {
            // A 12 dp gap above the info block is added only when at least one of guests, price or
            // dates is visible, and 0 otherwise.
            dpToPx(12f)
        } else {
            0
        }
        // This cast assumes containerInfo sits inside a LinearLayout. A different parent would
        // throw here, and bindVendor's catch would absorb it.
        expanded.containerInfo.layoutParams = (expanded.containerInfo.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, topMargin, 0, 0)
        }
    }

    /**
     * Binds the compact disposition layout: name, sector and location line, summary and main
     * photo.
     */
    private fun bindDisposition(data: Provider.Vendor) = with(binding.itemDisposition) {
        title.text = data.companyName

        // Builds "category · town, province". The province is added only inside the town branch,
        // so a vendor with a province but no town shows only its category. Example: "Catering",
        // "Town", "Region" gives "Catering · Town, Region".
        var sectorLocation = ""
        if (!data.categoryName.isNullOrEmpty()) {
            sectorLocation = data.categoryName.toString()
        }
        if (!data.townName.isNullOrEmpty()) {
            sectorLocation = if (sectorLocation.isNotEmpty()) {
                "$sectorLocation \u00b7 ${data.townName}"
            } else {
                data.townName.toString()
            }

            if (!data.provinceName.isNullOrEmpty()) {
                sectorLocation = if (sectorLocation.isNotEmpty()) {
                    "$sectorLocation, ${data.provinceName}"
                } else {
                    data.provinceName.toString()
                }
            }
        }

        location.text = sectorLocation
        summary.text = data.companySummary

        // The placeholder is shown before loading. One image callback hides it and the other shows
        // it again. With no main photo it simply stays visible.
        ivPlaceholderDisposition.show()
        if (!data.mainPhoto.isNullOrEmpty()) {
            photo.loadImageWithCallbacks(
                data.mainPhoto,
                { ivPlaceholderDisposition.hide() },
                { ivPlaceholderDisposition.show() }
            )
        }
    }

    private fun bindSuggestButton(suggestButton: DirectoryLink?, presenter: VendorsView) {
        suggestButton?.let {
            // The counter is appended in parentheses when present. For example, title "More" with
            // counter "24" gives "More (24)".
            val buttonText = if (suggestButton.counter.isNullOrEmpty()) {
                suggestButton.title
            } else {
                "${suggestButton.title} (${suggestButton.counter})"
            }

            binding.itemSuggestButton.button.let {
                it.text = buttonText
                it.setOnClickListener { view ->
                    onSuggestButtonClick(suggestButton, presenter, view)
                }
            }
        }
    }

    /**
     * Sets the header text and, if possible, an icon looked up by drawable name.
     */
    private fun bindPinLocation(data: Provider.Vendor) = with(binding.itemSuggestHeader) {
        text.text = data.pinLocationText
        val context = binding.root.context
        val iconId = context.getDrawableId(data.pinLocationIcon.orEmpty())
        // getDrawableId returns 0 when no drawable matches the name. In that case the icon already
        // in the view is left as it is.
        if (iconId != 0) {
            icon.setImageResource(iconId)
        }
    }

    /**
     * Builds a styled label of the title plus an optional counter. Taps send the item's URL to the
     * presenter.
     */
    private fun bindSuggestNearItem(suggestNearItem: Provider.Vendor.Item?, presenter: VendorsView) {
        suggestNearItem?.let {
            val title = suggestNearItem.title ?: ""
            // A missing title becomes an empty string, so the span ranges below stay valid for the
            // length of that string.
            var spannedText = SpannableString(title)
            spannedText.setSpan(
                ForegroundColorSpan(binding.root.context.getColorCompat(R.color.color_grey4)),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannedText.setSpan(
                RelativeSizeSpan(1f),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val counter = suggestNearItem.counter
            if (!counter.isNullOrEmpty()) {
                // Four spaces separate title and counter, which is where the +4 offsets come from.
                // Example: title "Venues" (6 chars) and counter "12" give start 10 and end 12.
                // This string replaces the title-only text built above.
                val fullText = "$title    $counter"
                spannedText = SpannableString(fullText)
                val startCounterPos = title.length + 4
                val endCounterPos = title.length + 4 + counter.length
                spannedText.setSpan(
                    ForegroundColorSpan(binding.root.context.getColorCompat(R.color.color_grey3)),
                    startCounterPos,
                    endCounterPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannedText.setSpan(
                    RelativeSizeSpan(0.8f),
                    startCounterPos,
                    endCounterPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The click listener is set whether or not the item has a URL. The URL check happens
            // in onSuggestNearItemClick.
            binding.itemSuggestNearItem.let {
                it.text.text = spannedText

                it.root.setOnClickListener { view ->
                    onSuggestNearItemClick(suggestNearItem, presenter, view)
                }
            }
        }
    }

    private fun bindSuggestNearTitle(suggestNearTitle: String?) {
        // Shows the plain suggest title with no styling. A null value clears the text.
        binding.itemSuggestNearTitle.text.text = suggestNearTitle
    }

    /**
     * Maps a 0–100 ratio onto a five-point scale, truncated (not rounded) to one decimal place.
     * Example: ratio 87 gives 5×87/100 = 4.35, then ×10 = 43.5, toInt 43, and /10 = 4.3.
     */
    private fun getRatingValue(data: Provider.Vendor?): Float {
        data?.reviews?.reviewsRatio?.let { ratio ->
            return (5f * ratio / 100 * 10).toInt() / 10F
        }
        return 0f
    }

    /**
     * Each show method makes one of the six sub-layout roots visible and hides the other five. A
     * new sub-layout must be added to all of them.
     */
    private fun showDispositionLayout() {
        binding.itemExpanded.root.hide()
        binding.itemDisposition.root.show()
        binding.itemSuggestHeader.root.hide()
        binding.itemSuggestButton.root.hide()
        binding.itemSuggestNearTitle.root.hide()
        binding.itemSuggestNearItem.root.hide()
    }

    private fun showExpandedLayout() {
        binding.itemExpanded.root.show()
        binding.itemDisposition.root.hide()
        binding.itemSuggestHeader.root.hide()
        binding.itemSuggestButton.root.hide()
        binding.itemSuggestNearTitle.root.hide()
        binding.itemSuggestNearItem.root.hide()
    }

    private fun showSuggestButtonLayout() {
        binding.itemExpanded.root.hide()
        binding.itemDisposition.root.hide()
        binding.itemSuggestHeader.root.hide()
        binding.itemSuggestButton.root.show()
        binding.itemSuggestNearTitle.root.hide()
        binding.itemSuggestNearItem.root.hide()
    }

    private fun showSuggestHeaderLayout() {
        binding.itemExpanded.root.hide()
        binding.itemDisposition.root.hide()
        binding.itemSuggestHeader.root.show()
        binding.itemSuggestButton.root.hide()
        binding.itemSuggestNearTitle.root.hide()
        binding.itemSuggestNearItem.root.hide()
    }

    private fun showSuggestNearItemLayout() {
        binding.itemExpanded.root.hide()
        binding.itemDisposition.root.hide()
        binding.itemSuggestHeader.root.hide()
        binding.itemSuggestButton.root.hide()
        binding.itemSuggestNearTitle.root.hide()
        binding.itemSuggestNearItem.root.show()
    }

    private fun showSuggestNearTitleLayout() {
        binding.itemExpanded.root.hide()
        binding.itemDisposition.root.hide()
        binding.itemSuggestHeader.root.hide()
        binding.itemSuggestButton.root.hide()
        binding.itemSuggestNearTitle.root.show()
        binding.itemSuggestNearItem.root.hide()
    }

    companion object {
        /**
         * Rebuilds a Click from the vendor's click tracking fields, all null when tracking params
         * are missing. It then passes the Click with buttonUrl to the presenter as one tracking
         * event.
         */
        private fun onVendorClick(presenter: VendorsView, item: Provider.Vendor, view: View) {
            val url = item.buttonUrl
            val clickEvent = item.trackingParams?.click
            val click = Click(
                companyId = clickEvent?.companyId,
                storeFrontId = clickEvent?.storeFrontId,
                originId = clickEvent?.originId,
                category = clickEvent?.category,
                action = clickEvent?.action,
                label = clickEvent?.label,
                value = clickEvent?.value,
                nonInteractor = clickEvent?.nonInteractor,
                customDimensions = clickEvent?.customDimensions
            )
            val trackingParams = ProvidersTrackingParams(click = click)
            presenter.trackEvent(url, trackingParams)
        }

        /**
         * Uses the same category, town and province rule as bindDisposition. It then indents the
         * first line by the header's width, so the text appears to continue the header line.
         */
        private fun bindSectorLocation(data: Provider.Vendor, binding: ExpandedSnippetBinding) {
            var sectorLocation: CharSequence? = ""
            if (data.categoryName.isNullOrEmpty().not()) {
                sectorLocation = data.categoryName.toString()
            }
            if (data.townName.isNullOrEmpty().not()) {
                // Once category is set, the town is joined with a middle dot. Otherwise the town
                // text stands alone.
                sectorLocation = if (sectorLocation.isNullOrEmpty().not()) {
                    data.townName
                        ?.let { "$sectorLocation \u00b7 $it" }
                } else {
                    data.townName.toString()
                }
                if (data.provinceName.isNullOrEmpty().not()) {
                    sectorLocation = if (sectorLocation.isNullOrEmpty().not()) {
                        data.provinceName.let { "$sectorLocation, $it" }
                    } else {
                        data.provinceName.toString()
                    }
                }
            }

            if (!sectorLocation.isNullOrEmpty()) {
                val labelWidth = binding.header.width
                // The " · " separator is added only when the header has a measured width. A zero
                // width, for example before layout, gives no prefix and no indent.
                if (labelWidth > 0) {
                    sectorLocation = " \u00b7 $sectorLocation"
                }
                // LeadingMarginSpan.Standard indents only the first line by this amount and the
                // rest by 0. Wrapped lines then start at the left edge under the header.
                val leadingMargin = LeadingMarginSpan.Standard(binding.header.width, 0)
                val spannable = SpannableString(sectorLocation)
                spannable.setSpan(leadingMargin, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvSectorLocation.also {
                    it.text = spannable
                    it.show()
                }
            } else {
                // With no category and no town, the label is hidden entirely.
                binding.tvSectorLocation.hide()
            }
        }

        /**
         * Only a non-empty URL is forwarded, and it goes to showMessage. A null presenter means
         * nothing happens.
         */
        private fun onSuggestButtonClick(suggestButton: DirectoryLink, presenter: VendorsView?, view: View) {
            val url = suggestButton.url
            if (!url.isNullOrEmpty()) {
                presenter?.showMessage(url)
            }
        }

        /**
         * Applies the same rule to suggest-near items: a null or empty URL, or a null presenter,
         * makes the tap do nothing.
         */
        private fun onSuggestNearItemClick(suggestNearItem: Provider.Vendor.Item, presenter: VendorsView?, view: View) {
            val url = suggestNearItem.url
            if (!url.isNullOrEmpty()) {
                presenter?.showMessage(url)
            }
        }
    }
}
