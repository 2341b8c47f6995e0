package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.k
import com.bumptech.glide.load.engine.q
import com.bumptech.glide.request.h
import com.bumptech.glide.request.target.i

fun ImageView.setDrawable(drawable: Drawable?) {
    setImageDrawable(drawable)
    // A null drawable also hides the view with gone.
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
    // Loading is skipped for a destroyed or finishing activity.
    if (isContextAlive(this.context)) {
        glideBuilder(url, type, transform, placeholderResId).V0(object : h<Drawable> {
            override fun j(
                resource: Drawable?,
                model: Any?,
                target: i<Drawable>?,
                dataSource: com.bumptech.glide.load.a?,
                isFirstResource: Boolean
            ): Boolean {
                // This override shows the view.
                this@loadImage.show()
                return false
            }

            override fun f(
                e: q?,
                model: Any?,
                target: i<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // This override hides the view with gone.
                this@loadImage.gone()
                return false
            }
        }).T0(this)
    }
}

private fun ImageView.glideBuilder(
    url: String,
    type: ImageView.ScaleType?,
    transform: Boolean,
    @DrawableRes placeholderResId: Int?
): k<Drawable> {
    return com.bumptech.glide.b.u(context).let {
        var newGlide = it.s(url)
        // A null type, or any scale type not listed here, adds no scaling option.
        when (type) {
            ImageView.ScaleType.CENTER_INSIDE -> newGlide = newGlide.d()
            ImageView.ScaleType.FIT_CENTER -> newGlide = newGlide.q()
            ImageView.ScaleType.CENTER_CROP -> newGlide = newGlide.c()
            else -> {}
        }
        placeholderResId?.let { resId -> newGlide.n0(resId) }
        if (transform) {
            newGlide
        } else {
            newGlide.m()
        }
    }
}
fun ImageView.setTint(@ColorInt color: Int) {
    // valueOf uses one colour for every state.
    androidx.core.widget.e.c(this, ColorStateList.valueOf(color))
}
