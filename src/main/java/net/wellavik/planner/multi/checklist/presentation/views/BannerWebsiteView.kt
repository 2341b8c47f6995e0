/*
 * Shows a tappable website banner with a title, a button label and an image. A tap anywhere on the
 * banner passes buttonUrl to bannerClicked.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.checklist.databinding.ViewBannerWebsiteBinding

class BannerWebsiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding = ViewBannerWebsiteBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = viewBinding.tvTitle.text.toString()
        set(value) { viewBinding.tvTitle.setText(value) }
    var buttonText: String?
        get() = viewBinding.tvButton.text.toString()
        set(value) { viewBinding.tvButton.setText(value) }
    var imageUrl: String? = null
        set(value) {
            // The image starts loading as soon as a URL is assigned.
            viewBinding.ivImage.loadImage(url = value)
        }
    var buttonUrl: String? = null
    var bannerClicked: ((buttonUrl: String) -> Unit)? = null

    init {
        // The listener is on the whole view, and buttonUrl and bannerClicked are read at tap time,
        // so a tap does nothing until both are non-null.
        this.setClickAction {
            buttonUrl?.let { bannerClicked?.invoke(it) }
        }
    }
}
