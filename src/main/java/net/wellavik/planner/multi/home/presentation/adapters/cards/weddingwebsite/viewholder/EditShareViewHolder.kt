/*
 * Fills an edit-and-share layout with a formatted description, two labelled buttons with click
 * actions, a preview image held in a ViewStub, and a URL split over two text views. setImage
 * follows the same stub steps as the button layout: it sets the stub's width, picks a thumbnail
 * layout from the WebsiteImage subtype, inflates it and loads its URLs. setUrl shows the last path
 * segment in the main url view and the rest of the URL in smallUrl.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.net.Uri
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.DimensionUtils
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setFormattedText
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.EditShareLayoutBinding
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.databinding.ThumbnailSingleBinding

class EditShareViewHolder(view: View) {
    private val binding = EditShareLayoutBinding.bind(view)

    private var editClickListener: (() -> Unit)? = null
    private var shareClickListener: (() -> Unit)? = null

    fun setDescription(description: String?) {
        binding.description.setFormattedText(description)
    }

    fun setEditText(text: String) {
        binding.edit.text = text
    }

    fun setEditClickListener(listener: (() -> Unit)?) {
        // Passing null still installs a click action, which then does nothing.
        binding.edit.setClickAction { listener?.invoke() }
        editClickListener = listener
    }

    fun setShareClickListener(listener: (() -> Unit)?) {
        binding.share.setClickAction { listener?.invoke() }
        shareClickListener = listener
    }

    fun setShareText(text: String) {
        binding.share.text = text
    }

    fun setImage(image: WebsiteImage?) {
        // Once inflated, the stub is replaced in the hierarchy, so usually only the first call
        // changes the image.
        binding.root.findViewById<ViewStub>(R.id.image_stub)?.run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // A Legacy image gets toPixels(160) wide and any other value, null included, gets
            // toPixels(100); null inflates item_empty and loads nothing.
            layoutParams.width = DimensionUtils.toPixels(if (image is WebsiteImage.Legacy) 160 else 100)
            setLayoutParams(layoutParams)
            setLayoutResource(
                when (image) {
                    is WebsiteImage.Vertical -> R.layout.thumbnail_gallery
                    is WebsiteImage.Legacy -> R.layout.thumbnail_single
                    is WebsiteImage.Horizontal -> R.layout.horizontal_card_layout
                    else -> R.layout.item_empty
                }
            )
            val inflatedView = inflate()
            when (image) {
                is WebsiteImage.Horizontal -> {
                    val horizontalImage = image
                    val bindingImage = HorizontalCardLayoutBinding.bind(inflatedView)
                    bindingImage.bigImage.loadImage(horizontalImage.bigImageUrl)
                    bindingImage.smallImage.loadImage(horizontalImage.smallImageUrl)
                }

                is WebsiteImage.Vertical -> {
                    val verticalImage = image
                    val bindingImage = ThumbnailGalleryBinding.bind(inflatedView)
                    bindingImage.bigImage.loadImage(verticalImage.bigImageUrl)
                    bindingImage.smallImage.loadImage(verticalImage.smallImageUrl)
                }

                is WebsiteImage.Legacy -> {
                    val legacyImage = image
                    val bindingImage = ThumbnailSingleBinding.bind(inflatedView)
                    bindingImage.image.loadImage(legacyImage.imageUrl)
                }

                null -> Unit
            }
        }
    }

    fun setUrl(url: String?) {
        // Null when url is null or parses to no path segments; for example, url "a/b/name" gives
        // "name".
        val lastPathSegment = url?.let { Uri.parse(it) }?.lastPathSegment

        // With no last segment, smallUrl keeps whatever visibility it had before this call.
        if (lastPathSegment != null) {
            // The part of the URL before its last segment goes in the small text
            val baseUrl = url?.removeSuffix(lastPathSegment)
                    ?.takeIf { it.isNotEmpty() }

            // Tracing "a/b/name": the base is "a/b/" and smallUrl is shown; a bare "name" leaves
            // an empty base, which takeIf turns into null, so smallUrl is hidden.
            if (baseUrl != null) {
                binding.smallUrl.show()
                binding.smallUrl.text = baseUrl
            } else {
                binding.smallUrl.hide()
            }
        }

        // Set even when null, so the main url text is cleared when no segment is found.
        binding.url.text = lastPathSegment
    }
}
