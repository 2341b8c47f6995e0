/*
 * Lists spotlight vendors in a RecyclerView and takes each row's data from the VendorsView
 * presenter by position, so the adapter holds no list of its own. Each view holder finds its child
 * views once and wires two clicks. A tap on the row opens the entry's url. A tap on the
 * request-pricing view sends the button url and the parsed tracking params to trackEvent. Holders
 * are reused, so every bind first resets the image, rating and review count, then shows the rating
 * and count only when the review data allows it.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.interfaces.Converter
import android.widget.RatingBar as FlexibleRatingBar
import net.mariages.launcher.R

@Suppress("NestedBlockDepth")
class SpotlightAdapter(
    private val vendorsPresenter: VendorsView,
) : RecyclerView.Adapter<SpotlightAdapter.SpotlightViewHolder>(),
    Converter {

    /**
     * The count comes from getVendorCount, but rows are filled by getSpotlightItem, so the two
     * must agree for each position to map to an item.
     */
    override fun getItemCount(): Int = vendorsPresenter.getVendorCount()

    override fun onBindViewHolder(
        holder: SpotlightViewHolder,
        position: Int,
    ) {
        holder.bindItem(position)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): SpotlightViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_list_vendor_spotlights_child, viewGroup, false)
        return SpotlightViewHolder(view)
    }

    inner class SpotlightViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private lateinit var ivSpotlight: WWImageView
        private lateinit var vendorNameSpotlight: TextView
        private lateinit var ratingBarSpotlight: FlexibleRatingBar
        private lateinit var numReviewsSpotlight: TextView

        init {
            bindViews()
            itemView.setOnClickListener(this)
        }

        fun bindItem(position: Int) {
            val spotlightItem = vendorsPresenter.getSpotlightItem(position)

            // The image is shown first because a reused holder may have been hidden by an earlier
            // load error. A failed load hides it again, and a null or empty photo leaves it shown
            // without starting a new load.
            ivSpotlight.show()
            spotlightItem?.mainPhoto?.let { photoUrl ->
                if (photoUrl.isNotEmpty()) {
                    ivSpotlight.loadImageWithCallbacks(
                        imagePath = photoUrl,
                        onSuccess = { ivSpotlight.show() },
                        onError = { ivSpotlight.hide() },
                    )
                }
            }
            vendorNameSpotlight.text = spotlightItem?.companyName
            // Both views start hidden, so a row without a reviews object, where the block below is
            // skipped, shows neither.
            ratingBarSpotlight.hide()
            numReviewsSpotlight.hide()

            spotlightItem?.reviews?.let { review ->
                if ((review.reviewsRatio ?: 0) > 0 && review.showStarsInResultsList == true) {
                    ratingBarSpotlight.show()
                    // The listener is cleared before the rating is set, so setting the rating
                    // cannot fire a callback left on the reused bar.
                    ratingBarSpotlight.onRatingBarChangeListener = null
                    ratingBarSpotlight.rating = computeRating(spotlightItem)
                } else {
                    ratingBarSpotlight.hide()
                }

                if (review.reviewsVisibleForVendor == true &&
                    !review.numReviews.isNullOrEmpty() && "0" != review.numReviews
                ) {
                    try {
                        val reviewCount = review.numReviews
                        // The string is non-null here because of the check above. For example,
                        // "12" gives 12, which picks the plural form and is the first format
                        // argument, and the raw string is passed as a second argument. A
                        // non-numeric value makes toInt throw, and the catch below hides the
                        // count.
                        val numericValue = reviewCount?.toInt() ?: 0
                        val plurals = itemView.resources.getQuantityString(
                            R.plurals.vendor_reviews,
                            numericValue,
                            numericValue,
                            reviewCount,
                        )
                        numReviewsSpotlight.show()
                        numReviewsSpotlight.text = plurals
                    } catch (_: NumberFormatException) {
                        numReviewsSpotlight.hide()
                    }
                } else {
                    numReviewsSpotlight.hide()
                }
            }
        }

        /*
        * Converts the reviews ratio (0-100) into a 0-5 star rating
        * */
        fun computeRating(item: DirectoryVendorMetadata.SpotlightItem?): Float {
            val reviews = item?.reviews ?: return 0.toFloat()
            val reviewsRatio = reviews.reviewsRatio ?: 0
            // The multiplication is done in integers and then divided as a float. For example, a
            // ratio of 73 gives 365 / 100 = 3.65 stars. A missing reviews object or ratio gives 0.
            return ((reviewsRatio * 5).toFloat() / 100)
        }

        fun openButtonUrl() {
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            spotlightItem?.let { item ->
                vendorsPresenter.trackEvent(
                    item.buttonUrl,
                    item.trackingParams?.let { it.fromJsonTreeOrNull(ProvidersTrackingParams::class) },
                )
            }
        }

        fun bindViews() {
            ivSpotlight = itemView.findViewById(R.id.ivSpotlight)
            vendorNameSpotlight = itemView.findViewById(R.id.vendorNameSpotlight)
            ratingBarSpotlight = itemView.findViewById(R.id.ratingBarSpotlight)
            numReviewsSpotlight = itemView.findViewById(R.id.numReviewsSpotlight)

            // This view has its own listener, so a tap on it runs openButtonUrl with buttonUrl and
            // tracking, not the row's onClick with url.
            itemView.findViewById<View>(R.id.tvRequestPricing).setOnClickListener { openButtonUrl() }
        }

        override fun onClick(view: View) {
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            spotlightItem?.url?.let {
                vendorsPresenter.openUrl(it)
            }
        }
    }
}
