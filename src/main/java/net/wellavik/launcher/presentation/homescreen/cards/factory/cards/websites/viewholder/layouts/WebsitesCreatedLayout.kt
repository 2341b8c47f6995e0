/*
 * Shows a websites card in its created state. It is a ConstraintLayout that inflates
 * CreatedWebsitesBinding into itself and exposes text, a thumbnail and click hooks as properties.
 * Callers push content through the string properties, which write straight into the bound views.
 * They also assign the three nullable action lambdas, which the copy, edit and share buttons
 * forward to, and a tap on the image container reuses editAction. Setting copied changes the copy
 * button's label and background together, while setting thumbnailType rebuilds the image
 * container's child and width. Apart from the lambdas, the copied flag and the last thumbnail
 * type, all state lives in the views.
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
import net.wellavik.launcher.presentation.DrawableIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.databinding.CreatedWebsitesBinding
import net.wellavik.libraries.android.extensions.DimensionUtils
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setFormattedText
import net.wellavik.planner.ui.databinding.HorizontalCardLayoutBinding
import net.wellavik.planner.ui.databinding.ThumbnailGalleryBinding
import net.wellavik.planner.ui.databinding.ThumbnailSingleBinding

internal class WebsitesCreatedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view while
     * the property initializer runs, before the init block.
     */
    private val viewBinding: CreatedWebsitesBinding = CreatedWebsitesBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Each callback stays null until the owner assigns it, and a click while it is null does
     * nothing because the handlers call invoke through a safe call.
     */
    var shareAction: (() -> Unit)? = null

    var copyAction: (() -> Unit)? = null

    var editAction: (() -> Unit)? = null

    /**
     * The View parameter is unused but lets this function match View.OnClickListener for the
     * method reference passed in init.
     */
    private fun onEditClicked(view: View) {
        editAction?.invoke()
    }

    private fun onShareClicked(view: View) {
        shareAction?.invoke()
    }

    private fun onCopyClicked(view: View) {
        copyAction?.invoke()
    }

    /**
     * The getter reads the text back with toString, so it returns a non-null String even though
     * the property type allows null.
     */
    var title: String?
        get() = viewBinding.titleView.text.toString()
        set(value) {
            viewBinding.titleView.text = value
        }

    /**
     * Written through setFormattedText rather than a plain text assignment, so the getter returns
     * whatever text that call left in the view.
     */
    var subtitle: String?
        get() = viewBinding.textSubtitle.text.toString()
        set(value) {
            viewBinding.textSubtitle.setFormattedText(value)
        }

    var urlTitle: String?
        get() = viewBinding.urlView.text.toString()
        set(value) {
            viewBinding.urlView.text = value
        }

    /**
     * The copied setter also writes copyTitle, so a value set here is replaced the next time
     * copied is assigned.
     */
    var copyTitle: String?
        get() = viewBinding.copyButton.text.toString()
        set(value) {
            viewBinding.copyButton.text = value
        }

    var editTitle: String?
        get() = viewBinding.editButton.text.toString()
        set(value) {
            viewBinding.editButton.text = value
        }

    var shareTitle: String?
        get() = viewBinding.shareButton.text.toString()
        set(value) {
            viewBinding.shareButton.text = value
        }

    // Swaps the copy button's label and background to reflect the copied state
    var copied: Boolean = false
        set(value) {
            field = value
            // Example: copied = true selects StringIds.copied and DrawableIds.copiedBackground,
            // and false selects StringIds.copy and DrawableIds.copyBackground. Both are applied on
            // every assignment, even when the value is unchanged.
            val stringRes = when (value) {
                true -> StringIds.copied
                false -> StringIds.copy
            }
            val drawableRes = when (value) {
                true -> DrawableIds.copiedBackground
                false -> DrawableIds.copyBackground
            }
            copyTitle = context?.getString(stringRes)
            viewBinding.copyContainer.setBackgroundResource(drawableRes)
        }

    var thumbnailType : ThumbnailType? = null
        set(value) {
            with(viewBinding.imageContainer) {
                // Old thumbnail views are cleared first, so each assignment leaves one child in
                // the container, even when the same type is set twice.
                removeAllViews()
                updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Example: an ImageThumbnail gets a 104dp container, while DefaultThumbnail,
                    // PlaceholderThumbnail and null all get 72dp. DimensionUtils.dpToPixel
                    // converts both values to pixels.
                    width = when(value) {
                        is ThumbnailType.ImageThumbnail -> DimensionUtils.dpToPixel(104)
                        is ThumbnailType.DefaultThumbnail,
                        is ThumbnailType.PlaceholderThumbnail -> DimensionUtils.dpToPixel(72)
                        else -> DimensionUtils.dpToPixel(72)
                    }
                }
                val layoutInflater = LayoutInflater.from(context)
                // Each branch inflates its layout attached to the container and returns that root.
                // A null type falls to else, which adds a blank View so there is still a child to
                // size below.
                val rootView = when (value) {
                    is ThumbnailType.ImageThumbnail -> {
                        val imageSingleBinding = ThumbnailSingleBinding.inflate(
                            layoutInflater,
                            this,
                            true
                        )
                        imageSingleBinding.image.loadImage(value.imageUrl())
                        // Only the single-image card has its elevation zeroed; the gallery and
                        // placeholder roots keep theirs.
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
                // updateLayoutParams casts to FrameLayout.LayoutParams, which requires the
                // container to hand out that params type. The child then fills the width chosen
                // above.
                rootView.updateLayoutParams<FrameLayout.LayoutParams> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // The stored value is written only after the views are rebuilt. If inflation or image
            // loading throws, the property keeps its previous value even though the container was
            // already cleared.
            field = value
        }


    init {
        tag = LayoutIds.websitesCreated
        viewBinding.copyButton.setOnClickListener(::onCopyClicked)
        viewBinding.editButton.setOnClickListener(::onEditClicked)
        viewBinding.shareButton.setOnClickListener(::onShareClicked)

        // A tap on the thumbnail runs the same editAction as the edit button. The lambda reads the
        // property at click time, so actions assigned after construction still take effect.
        viewBinding.imageContainer.setClickAction {
            editAction?.invoke()
        }
    }
}
