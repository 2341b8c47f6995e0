/*
 * Shows a websites card in a custom state with one action button. It inflates
 * CustomWebsitesBinding into itself and exposes title, subtitle and button text as properties that
 * write straight into the bound views. The nullable buttonAction fires both from the button and
 * from taps on the image container. Setting thumbnailType clears the image container, resizes it
 * and inflates one of three thumbnail layouts, or a blank View when the value is null.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.databinding.CustomWebsitesBinding
import net.wellavik.libraries.android.extensions.DimensionUtils
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setFormattedText
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.databinding.ThumbnailSingleBinding

internal class WebsitesCustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attached on inflation, so the bound views exist before init wires the click handlers.
     */
    private val viewBinding: CustomWebsitesBinding = CustomWebsitesBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    var buttonAction: (() -> Unit)? = null

    /**
     * The unused View parameter lets this method serve as a View.OnClickListener reference; a null
     * buttonAction makes the click a no-op.
     */
    private fun onButtonClicked(view: View) {
        buttonAction?.invoke()
    }

    var title: String?
        get() = viewBinding.titleView.text.toString()
        set(value) {
            viewBinding.titleView.text = value
        }

    /**
     * The subtitle goes through setFormattedText, so reading it back returns the view's current
     * text rather than the exact string assigned.
     */
    var subtitle: String?
        get() = viewBinding.textSubtitle.text.toString()
        set(value) {
            viewBinding.textSubtitle.setFormattedText(value)
        }

    var buttonTitle: String?
        get() = viewBinding.buttonView.text.toString()
        set(value) {
            viewBinding.buttonView.text = value
        }

    var thumbnailType : ThumbnailType? = null
        set(value) {
            with(viewBinding.imageContainer) {
                // Removing the previous children first keeps a single thumbnail in the container
                // across repeated assignments.
                removeAllViews()
                updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Example: an ImageThumbnail widens the container to 104dp, while every other
                    // case, null included, uses 72dp.
                    width = when(value) {
                        is ThumbnailType.ImageThumbnail -> DimensionUtils.dpToPixel(104)
                        is ThumbnailType.DefaultThumbnail,
                        is ThumbnailType.PlaceholderThumbnail -> DimensionUtils.dpToPixel(72)
                        else -> DimensionUtils.dpToPixel(72)
                    }
                }
                val layoutInflater = LayoutInflater.from(context)
                // A null value takes the else branch and adds an empty View, so the layout-params
                // update below always has a child to act on.
                val rootView = when (value) {
                    is ThumbnailType.ImageThumbnail -> {
                        val imageSingleBinding = ThumbnailSingleBinding.inflate(
                            layoutInflater,
                            this,
                            true
                        )
                        imageSingleBinding.image.loadImage(value.imageUrl())
                        // The single-image card's elevation is forced to zero.
                        imageSingleBinding.root.cardElevation = 0F
                        imageSingleBinding.root
                    }

                    is ThumbnailType.DefaultThumbnail -> {
                        val defaultGalleryBinding = ThumbnailGalleryBinding.inflate(
                            layoutInflater,
                            this,
                            true
                        )
                        defaultGalleryBinding.bigImage.loadImage(value.bigImageUrl())
                        defaultGalleryBinding.smallImage.loadImage(value.smallImageUrl())
                        defaultGalleryBinding.root
                    }

                    is ThumbnailType.PlaceholderThumbnail -> {
                        val placeholderBinding = HorizontalCardLayoutBinding.inflate(
                            layoutInflater,
                            this,
                            true
                        )
                        placeholderBinding.bigImage.loadImage(value.bigImageUrl())
                        placeholderBinding.smallImage.loadImage(value.smallImageUrl())
                        placeholderBinding.root
                    }

                    else -> {
                        View(context).also { addView(it) }
                    }
                }
                // The cast to FrameLayout.LayoutParams depends on the container's own params type;
                // the child is stretched to fill the container in both directions.
                rootView.updateLayoutParams<FrameLayout.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // Assigned last, so a failure while inflating or loading images leaves the old value
            // stored while the container is already emptied.
            field = value
        }

    init {
        tag = LayoutIds.websitesCustom
        viewBinding.buttonView.setOnClickListener(::onButtonClicked)
        // Thumbnail taps share buttonAction with the button and read it at click time, so an
        // action assigned later is still used.
        viewBinding.imageContainer.setClickAction {
            buttonAction?.invoke()
        }
    }
}
