/*
 * Image helpers for ImageView: setting a drawable with visibility tied to whether it is null,
 * loading a URL through Glide, and tinting. loadImage gets a configured request from glideBuilder.
 * Its listener shows the view when the image arrives and hides it when loading fails.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.setDrawable(drawable: Drawable?) {
    setImageDrawable(drawable)
    setVisibleOrGone(drawable != null)
}

/**
 * @param transform: Option to specify transformations or default.
 * For now CenterCrop cuts the image to fit in the view and ignore part of the image.
 * If we need to show the full size of the image on the imageView we should set no param or transform=false.
 * **/
fun ImageView.loadImage(
    url: String,
    type: ImageView.ScaleType? = ImageView.ScaleType.CENTER_INSIDE,
    transform: Boolean = true,
    @DrawableRes placeholderResId: Int? = null
) {
    // Skips loading for a destroyed or finishing Activity, because Glide.with rejects a destroyed
    // Activity.
    if (isContextAlive(this.context)) {
        glideBuilder(url, type, transform, placeholderResId).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: com.bumptech.glide.load.DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                this@loadImage.show()
                // Returning false lets Glide still hand the resource or error drawable to the
                // target. Returning true would mean the listener had handled it.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                this@loadImage.hide()
                return false
            }
        }).into(this)
    }
}

private fun ImageView.glideBuilder(
    url: String,
    type: ImageView.ScaleType?,
    transform: Boolean,
    @DrawableRes placeholderResId: Int?
): RequestBuilder<Drawable> {
    return com.bumptech.glide.Glide.with(context).let {
        var newGlide = it.load(url)
        // Only these three scale types map to a Glide transformation. Null or any other type adds
        // none.
        when (type) {
            ImageView.ScaleType.CENTER_INSIDE -> newGlide = newGlide.centerInside()
            ImageView.ScaleType.FIT_CENTER -> newGlide = newGlide.fitCenter()
            ImageView.ScaleType.CENTER_CROP -> newGlide = newGlide.centerCrop()
            else -> {}
        }
        placeholderResId?.let { resId -> newGlide.placeholder(resId) }
        // When transform is false, dontTransform drops the transformation chosen above, so the
        // image is not cropped or scaled by Glide.
        if (transform) {
            newGlide
        } else {
            newGlide.dontTransform()
        }
    }
}
/**
 * ImageViewCompat applies the tint on API levels that lack ImageView.setImageTintList.
 */
fun ImageView.setTint(@ColorInt color: Int) {
    androidx.core.widget.ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
