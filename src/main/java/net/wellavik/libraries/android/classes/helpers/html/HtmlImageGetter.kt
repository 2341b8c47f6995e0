/*
 * Html.ImageGetter that returns a placeholder drawable at once and fills it from a Glide load,
 * because the converter needs a drawable synchronously. When the image arrives, its size is fitted
 * to the TextView's width and set on both the image and the placeholder. The text is then
 * reassigned so the spans measure again.
 */
package net.wellavik.libraries.android.classes.helpers.html

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of HTML shown in [textView]: each starts empty and, once loaded, takes the
 * width it has (at most the view's) and the text is laid out again.
 */
class HtmlImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LoadedDrawable()
        if (!source.isNullOrEmpty()) {
            Glide.with(textView).load(source).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val maxWidth = textView.width.takeIf { it > 0 } ?: resource.intrinsicWidth
                    val width = minOf(resource.intrinsicWidth, maxWidth)
                    // Example: a view 600 px wide and a 1200x800 image give width 600 and height
                    // 800*600/1200 = 400; before layout the view's width is 0, so the image keeps
                    // its own size.
                    val height = if (resource.intrinsicWidth > 0) resource.intrinsicHeight * width / resource.intrinsicWidth else 0
                    resource.setBounds(0, 0, width, height)
                    holder.image = resource
                    // The image span sizes itself from the placeholder's bounds, which start at
                    // zero.
                    holder.setBounds(0, 0, width, height)
                    // Reassigning the same text forces a new layout that picks up the new bounds.
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // When Glide clears the request, the image is dropped so a released resource
                    // is not drawn.
                    holder.image = null
                }
            })
        }
        return holder
    }

    /** Draws the image once it is loaded, nothing before. */
    private class LoadedDrawable : Drawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            image?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            image?.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
