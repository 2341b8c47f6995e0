/*
 * Puts images into ImageViews, either from bundled resources looked up by name or from URLs
 * through Glide, and tints them. The name helpers rewrite "&" to "and" before lookup and clear the
 * view when nothing matches. The Glide helpers skip the request when the URL is null or the
 * context's activity is not alive, and turn Glide's listener and target callbacks into optional
 * lambdas.
 */
package net.wellavik.libraries.android.extensions

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

fun ImageView.setImageByName(name: String?) {
    // E.g. "salt&pepper" becomes "saltandpepper"; a null name becomes an empty string.
    val nameParsed = name?.replace("&", "and").orEmpty()
    val drawableId = context.getDrawableId(nameParsed)

    // A zero id means no match, so any previous image is removed rather than left showing.
    if (drawableId != 0) {
        setImageResource(drawableId)
    } else {
        setImageDrawable(null)
    }
}

fun ImageView.setImageByAltName(name: String?) {
    val nameParsed = name?.replace("&", "and").orEmpty()
    // Same flow as setImageByName, but resolves through getMipmapId.
    val drawableId = context.getMipmapId(nameParsed)

    if (drawableId != 0) {
        setImageResource(drawableId)
    } else {
        setImageDrawable(null)
    }
}

fun ImageView.loadImage(
    url: String?,
    withCrossFade: Boolean = false,
    onSuccess: ((Drawable) -> Unit)? = null,
    onError: ((Exception?) -> Unit)? = null,
    placeHolderResourceId: Int? = null,
    isPriorityImmediate: Boolean = false
) {
    if (url != null && context.isActivityAlive()) {
        // transition, placeholder and priority change this builder in place, so the conditional
        // calls take effect even though their return values are dropped.
        val request = Glide.with(this).load(url)
        if (withCrossFade) request.transition(DrawableTransitionOptions.withCrossFade())
        placeHolderResourceId?.let { request.placeholder(it) }
        if (isPriorityImmediate) request.priority(Priority.IMMEDIATE)
        val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
            ): Boolean {
                onError?.invoke(e)
                // Returning true tells Glide the failure is handled, so the target's own error
                // handling does not run after onError.
                return true
            }

            override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
            ): Boolean {
                onSuccess?.invoke(resource)
                // Returning false lets Glide go on to set the drawable into this ImageView after
                // onSuccess runs.
                return false
            }
        }
        request
                .listener(listener)
                .into(this)
    }
}

fun ImageView.loadBitmap(
        url: String?,
        onLoadStarted: (() -> Unit)? = null,
        onResourceReady: ((Bitmap) -> Unit)? = null,
        onLoadCleared: (() -> Unit)? = null,
        onLoadFailed: (() -> Unit)? = null
) {
    if (url != null && context.isActivityAlive()) {
        // A CustomTarget is used, so Glide hands the bitmap to the lambdas and never sets it on
        // this view; the view only scopes the request's lifecycle.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        onLoadStarted?.invoke()
                    }

                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        onResourceReady?.invoke(resource)
                    }

                    // Called when the request is cleared; a bitmap passed earlier to
                    // onResourceReady should no longer be used after this.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        onLoadCleared?.invoke()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onLoadFailed?.invoke()
                    }
                })
    }
}

/**
 * Sets a single-colour tint list through ImageViewCompat, which also covers older API levels.
 */
fun ImageView.setTintColor(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
