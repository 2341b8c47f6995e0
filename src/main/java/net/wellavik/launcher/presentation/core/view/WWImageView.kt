/*
 * An image view with two loading paths, each of which prints and swallows anything thrown while
 * the load is starting.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.libraries.android.extensions.loadImage

open class WWImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    fun loadImageWithCallbacks(
        imagePath: String?, onSuccess: ((Drawable) -> Unit)?, onError: ((Exception?) -> Unit)?
    ) {
        runCatching {
            // Resolves to the imported loadImage extension, because the member overload takes only
            // a path.
            loadImage(imagePath, true, onSuccess, onError)
        }.onFailure(Throwable::printStackTrace)
    }

    fun loadImage(imagePath: String) {
        runCatching {
            // Glide is called only while the context's activity is alive; otherwise the call does
            // nothing.
            if (context.isActivityAlive()) {
                Glide.with(this).load(imagePath).centerInside().into(this)
            }
        }.onFailure(Throwable::printStackTrace)
    }
}
