/*
 * Fills a button-style layout with button text, a formatted description, a click action on the
 * button and an optional preview image. setImage inflates a ViewStub into one of three thumbnail
 * layouts chosen by the WebsiteImage subtype, sets its width, binds it and loads its image URLs.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.DimensionUtils
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setFormattedText
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.ButtonLayoutBinding
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.databinding.ThumbnailSingleBinding

class ButtonViewHolder(view: View) {
    private var buttonClickListener: (() -> Unit)? = null
    private val binding = ButtonLayoutBinding.bind(view)

    fun setButtonText(text: String) {
        binding.button.text = text
    }

    fun setDescription(description: String?) {
        binding.description.setFormattedText(description)
    }

    fun setButtonClickListener(listener: (() -> Unit)?) {
        // The click action wraps the listener, so passing null still installs an action that does
        // nothing when the button is pressed.
        binding.button.setClickAction { listener?.invoke() }
        this.buttonClickListener = listener
    }

    fun setImage(image: WebsiteImage?) {
        // A ViewStub can inflate only once and is then replaced by the inflated view, so in the
        // usual case a repeat call finds no stub and skips the block, leaving the first image in
        // place.
        binding.root.findViewById<ViewStub>(R.id.image_stub)?.run {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // The width is set before inflate so the inflated view takes it: a Legacy image gets
            // toPixels(160), and every other case, null included, gets toPixels(100).
            layoutParams.width = DimensionUtils.toPixels(if (image is WebsiteImage.Legacy) 160 else 100)
            this.layoutParams = layoutParams
            layoutResource = when (image) {
                is WebsiteImage.Horizontal -> R.layout.horizontal_card_layout
                is WebsiteImage.Vertical -> R.layout.thumbnail_gallery
                is WebsiteImage.Legacy -> R.layout.thumbnail_single
                else -> R.layout.item_empty
            }
            val inflatedView = inflate()
            // For null the item_empty layout has already been inflated and nothing is loaded into
            // it.
            when (image) {
                is WebsiteImage.Horizontal -> {
                    val bindingImage = HorizontalCardLayoutBinding.bind(inflatedView)
                    bindingImage.bigImage.loadImage(image.bigImageUrl)
                    bindingImage.smallImage.loadImage(image.smallImageUrl)
                }

                is WebsiteImage.Vertical -> {
                    val bindingImage = ThumbnailGalleryBinding.bind(inflatedView)
                    bindingImage.bigImage.loadImage(image.bigImageUrl)
                    bindingImage.smallImage.loadImage(image.smallImageUrl)
                }

                is WebsiteImage.Legacy -> {
                    val bindingImage = ThumbnailSingleBinding.bind(inflatedView)
                    bindingImage.image.loadImage(image.imageUrl)
                }

                null -> Unit
            }
        }
    }
}
