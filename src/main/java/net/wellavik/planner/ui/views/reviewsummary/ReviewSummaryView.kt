/*
 * Renders a review summary of image, title, subtitle, star rating and review count, with each
 * property setter pushing its value into the inflated layout at once. Values come from XML
 * attributes read in init or from code. updateInfoContainer forwards the current title, subtitle,
 * count and rating to the info container in one call, so it must be called again after those
 * properties change.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.ReviewSummaryBinding

class ReviewSummaryView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), ReviewSummaryContract {

  /**
   * Inflated on first access, which the init block triggers through the setters when XML
   * attributes are present; plain property defaults do not run their setters.
   */
  private val binding: ReviewSummaryBinding by lazy {
    ReviewSummaryBinding.inflate(LayoutInflater.from(context), this, true)
  }

  var imageUrl: String? = null
    set(value) {
      field = value
      binding.image.loadImage(value)
    }

  var title: String? = null
    set(value) {
      field = value
      binding.title.text = field
    }

  var subtitle: String? = null
    set(value) {
      field = value
      binding.subtitle.text = value
    }

  var rating: Float = 0F
    set(value) {
      field = value
      // The value is applied to the bar as a star count, with no scaling.
      binding.ratingBar.rating = field
    }

  var count: Int = 0
    set(value) {
      field = value
      binding.count.apply {
        text = value.toString()
        // Reads the field just assigned, so a count of zero or below hides the label.
        setVisible(count > 0)
      }
    }

  var ratingModifiable: Boolean = true
    set(value) {
      field = value
      // An indicator bar ignores touch, so false makes the rating read-only.
      binding.ratingBar.setIsIndicator(!field)
    }

  fun updateInfoContainer() {
    binding.infoContainer.bindSummary(title, subtitle, count, rating)
  }

  val titleView: View get() = binding.title

  init {
    attrs?.let {
      val ta = context.obtainStyledAttributes(it, StyleableResources.ReviewSummaryView, defStyle, 0)
      title = ta.getString(StyleableResources.ReviewSummaryView_title)
      subtitle = ta.getString(StyleableResources.ReviewSummaryView_subtitle)
      rating = ta.getFloat(StyleableResources.ReviewSummaryView_rating, 0F)
      count = ta.getInt(StyleableResources.ReviewSummaryView_count, 0)
      ratingModifiable = ta.getBoolean(StyleableResources.ReviewSummaryView_ratingModifiable, true)
      ta.recycle()
    }
  }
}
