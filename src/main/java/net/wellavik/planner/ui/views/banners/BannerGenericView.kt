/*
 * Renders a banner with a title, an optional description, button text and two remotely loaded
 * images, each pushed straight into the inflated BannerGenericBinding views by its property
 * setter. A tap anywhere on the banner calls bannerClicked with buttonUrl. Background color calls
 * are redirected to the mcvBannerGeneric child.
 */
package net.wellavik.planner.ui.views.banners

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.databinding.BannerGenericBinding

class BannerGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Receives buttonUrl on a tap, and nothing is invoked unless both this and buttonUrl are set.
     */
    var bannerClicked: ((url: String) -> Unit)? = null
    var buttonUrl: String? = null

    /**
     * The property is typed nullable, but the getter never returns null: null or unset text reads
     * back as an empty string.
     */
    var title: String?
        get() = viewBinding.title.text.toString()
        set(value) {
            viewBinding.title.text = value
        }

    var description: String?
        get() = viewBinding.tvDescription.text.toString()
        set(value) {
            viewBinding.tvDescription.text = value
            // A null or empty description hides its view, so callers can clear it either way.
            viewBinding.tvDescription.setVisible(!value.isNullOrEmpty())
        }

    var buttonText: String?
        get() = viewBinding.button.text.toString()
        set(value) {
            viewBinding.button.text = value
        }

    var imageUrl: String? = null
        set(value) {
            // The URL is stored before loading, and the image view's visibility is not changed
            // here.
            field = value
            viewBinding.ivImage.loadImage(value)
        }

    var descriptionImageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivDescriptionImage.loadImage(value)
        }

    override fun setBackgroundColor(color: Int) {
        // The color goes to the mcvBannerGeneric child rather than to this frame, and
        // getBackground reads from that same child.
        viewBinding.mcvBannerGeneric.setBackgroundColor(color)
    }

    override fun getBackground(): Drawable = viewBinding.mcvBannerGeneric.background

    private val viewBinding: BannerGenericBinding = BannerGenericBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    init {
        // The listener covers the whole banner, not just the button, and buttonUrl is read at tap
        // time, so later changes take effect.
        setOnClickListener {
            buttonUrl?.let { url ->
                bannerClicked?.invoke(url)
            }
        }
    }
}
