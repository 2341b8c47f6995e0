/*
 * Displays a vendor card with an image, name, location, an optional rating block and a review
 * count, all inflated into this ConstraintLayout through a view binding. Each public property's
 * setter writes straight into the bound child views, so callers set up the card by assigning
 * properties. The name and location getters read back from the text views. XML attributes only
 * control the card's corner radius and whether the rating block shows.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.planner.multi.checklist.extensions.dpToPx
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.checklist.ChecklistStyleables
import net.wellavik.planner.multi.checklist.databinding.VendorInfoViewBinding

class VendorInfoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Provides the two-argument constructor that XML inflation calls, since the primary
     * constructor's default values create no such overload for Java callers.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewBinding by lazy {
        VendorInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var imageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivVendorImage.loadImage(value)
        }

    var enableRating: Boolean = false
        set(value) {
            field = value
            viewBinding.llVendorRatingContainer.setVisible(field)
        }

    var rating: Float? = null
        set(value) {
            field = value
            viewBinding.tvReviews.setVisible(field != null)
            // Treats the value as a fraction of the full bar: 0.8 with five stars fills 4 stars,
            // while null fills none and hides the review count.
            viewBinding.ratingBar.rating = (field ?: 0F) * viewBinding.ratingBar.numStars
        }

    var numOfReviews: Int = 0
        set(value) {
            field = value
            viewBinding.tvReviews.text = field.toString()
            // This setter shares tvReviews visibility with rating, so whichever of the two setters
            // runs last decides whether the count shows.
            viewBinding.tvReviews.setVisible(field > 0)
        }


    private var hasCardRadius: Boolean = false
        set(value) {
            field = value
            viewBinding.cardView.radius = if (field) 2F.dpToPx() else 0F
        }

    var location: String?
        get() = viewBinding.tvVendorLocation.text.toString()
        set(value) {
            viewBinding.tvVendorLocation.setVisible(value != null)
            viewBinding.tvVendorLocation.text = value
        }

    var name: String?
        get() = viewBinding.tvVendorName.text.toString()
        set(value) {
            viewBinding.tvVendorName.text = value
        }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                ChecklistStyleables.VendorInfoView,
                defStyleAttr,
                0
            )
            hasCardRadius =
                a.getBoolean(ChecklistStyleables.VendorInfoView_hasCardRadius, hasCardRadius)
            enableRating =
                a.getBoolean(ChecklistStyleables.VendorInfoView_enableRating, false)
            a.recycle()
        }
    }
}
