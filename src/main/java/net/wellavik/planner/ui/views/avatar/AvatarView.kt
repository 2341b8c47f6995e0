/*
 * Displays an avatar made of a letter, a background color on the root card, and an optional image
 * or icon, where the image and icon are shown only when they have content. Styled XML attributes
 * seed the letter, color, image and icon once in init, and callers set the same properties
 * directly afterwards. The image and imageUrl properties both drive the one image view, so
 * whichever is set last decides whether it is visible.
 */
package net.wellavik.planner.ui.views.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.StyleableResources
import net.wellavik.planner.ui.databinding.AvatarViewBinding

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once at construction and used in two places: as the default for the XML color
     * attribute and as the fallback when color is set to null.
     */
    private val defaultBackgroundColor = ContextCompat.getColor(context, ColorIds.defaultAvatarBackground)

    /**
     * Inflated and attached when the field initializers run, which happens before init, so the
     * setters called there already have their views.
     */
    private val binding: AvatarViewBinding =
        AvatarViewBinding.inflate(LayoutInflater.from(context), this, true)

    var letter: String? = null
        set(value) {
            // The text view is updated before the backing field, so a null letter also clears the
            // displayed text.
            binding.letterText.text = value
            field = value
        }

    var color: ColorStateList?
        get() = binding.root.cardBackgroundColor
        set(value) {
            // Null is never passed on but becomes the default color, so reading color back
            // afterwards returns a list wrapping defaultBackgroundColor.
            binding.root.setCardBackgroundColor(value ?: ColorStateList.valueOf(defaultBackgroundColor))
        }

    var image: Drawable?
        get() = binding.image.drawable
        set(value) {
            binding.image.setImageDrawable(value)
            binding.image.setVisible(value != null)
        }

    var imageUrl: String? = null
        set(value) {
            binding.image.loadImage(value)
            // A null or empty URL still goes through loadImage and then hides the view; for
            // example, setting imageUrl to null after image hides that image.
            binding.image.setVisible(!value.isNullOrEmpty())
            field = value
        }

    var icon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.setVisible(value != null)
        }

    var loadingAvatar: ProgressBar
        get() = binding.loadingAvatar
        // The progress bar comes from the layout; assigned values are ignored.
        set(value) {}

    init {
        // Runs only when attrs is given, so a view built in code goes through none of these
        // setters.
        attrs?.run {
            val styledAttrs =
                context.obtainStyledAttributes(attrs, StyleableResources.AvatarView, defStyleAttr, 0)
            letter = styledAttrs.getString(StyleableResources.AvatarView_letter)
            // A missing color attribute yields defaultBackgroundColor, so the card always gets a
            // non-null list here.
            color = ColorStateList.valueOf(
                styledAttrs.getColor(StyleableResources.AvatarView_color, defaultBackgroundColor),
            )
            image = styledAttrs.getDrawable(StyleableResources.AvatarView_image)
            icon = styledAttrs.getDrawable(StyleableResources.AvatarView_icon)
            // Recycle the typed array after the last read; it must not be used afterwards.
            styledAttrs.recycle()
        }
    }
}
