/*
 * Shows one recommended vendor as an inflated card whose image, title, location, match text,
 * rating, counter and favourite marker are driven by setters. Setters write straight into the
 * bound views, and the getters read the text back from those views rather than from stored fields,
 * so a title set to null reads back as an empty string.
 */
package net.wellavik.planner.ui.views.recommendedvendor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.databinding.RecommendedVendorBinding

class RecommendedVendorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

  private val binding: RecommendedVendorBinding =
    RecommendedVendorBinding.inflate(LayoutInflater.from(context), this, true)

  var imageUrl: String? = null
    set(value) {
      field = value
      // A null URL only updates the field and starts no load, so the image loaded before stays
      // shown.
      value?.let {
        binding.ivItem.loadImage(it)
      }
    }

  fun getLocation(): String {
    return binding.tvLocation.text.toString()
  }

  fun getMatch(): String {
    return binding.tvMatch.text.toString()
  }

  fun getTitle(): String {
    return binding.tvTitle.text.toString()
  }

  var rating: Float? = null
    set(value) {
      field = value
      // The rating group is shown only for a positive value; for example 0.8 on a five-star bar
      // becomes 4.0 stars, while null hides the group and resets the bar to 0.
      binding.vgRating.setVisible(value != null && value > 0.0)
      // Rating arrives as a fraction of the full score
      binding.rbRating.rating = (value ?: 0F) * binding.rbRating.numStars
    }

  var counter: Int? = null
    set(value) {
      field = value
      binding.tvCounter.text = value.toString()
    }

  private var favourite: Boolean = false

  fun setFavourite(favourite: Boolean) {
    this.favourite = favourite
    binding.ivFavourite.setVisible(this.favourite)
  }

  fun setLocation(location: String?) {
    binding.tvLocation.setVisible(!location.isNullOrEmpty())
    binding.tvLocation.text = location
  }

  fun setTitle(title: String?) {
    binding.tvTitle.text = title
  }

  fun setMatch(match: String?) {
    binding.tvMatch.setVisible(!match.isNullOrEmpty())
    binding.tvMatch.text = match
  }
}
