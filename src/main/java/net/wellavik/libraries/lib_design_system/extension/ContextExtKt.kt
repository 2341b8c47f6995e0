package net.wellavik.libraries.lib_design_system.extension

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

/**
 * Any failure returns 0, which as ARGB is fully transparent black.
 */
fun Context.getColorSafe(@ColorRes id: Int): Int {
    return try {
        ContextCompat.getColor(this, id)
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }
}
/**
 * Only a missing resource gives null; other exceptions still propagate.
 */
fun Context.getDrawableSafe(@DrawableRes id: Int): Drawable? {
    return try {
        ContextCompat.getDrawable(this, id)
    } catch (e: Resources.NotFoundException) {
        null
    }
}
/**
 * The result is a size by size square, so non-square drawables lose their aspect ratio. Returns
 * null if the drawable can't be loaded.
 */
fun Context.getScaledBitmapDrawable(@DrawableRes res: Int, size: Int): BitmapDrawable? {
    return androidx.appcompat.content.res.AppCompatResources.getDrawable(this, res)?.let {
        BitmapDrawable(
            resources,
            Bitmap.createScaledBitmap(
                it.toBitmap(width = it.intrinsicWidth, height = it.intrinsicHeight),
                size,
                size,
                true
            )
        )
    }
}
/**
 * Hide the keyboard by doing the best effort to find a window
 *
 * @param targetView: an optional view that was the target of keyboard input. if not provided
 * it will try to refer to the activity's content view
 */
fun Context.hideKeyboard(targetView: View?) {
    // Every error is swallowed; at worst the keyboard stays open.
    try {
        if (targetView != null) {
            // Try to obtain a window token from the view or from the activity behind this context
            val baseContext = if (this is ContextThemeWrapper) this.baseContext else this
            // A detached view has no token, so the decor view of the activity behind this context
            // is tried. Only one ContextThemeWrapper layer is unwrapped.
            val windowToken = targetView.windowToken
                ?: when (baseContext) {
                    is Fragment -> baseContext.activity
                    is Activity -> baseContext
                    else -> {
                        Log.e("Context.hideKeyboard", "This context is not from a activity or fragment and no view was specified")
                        null
                    }
                }?.window?.decorView?.windowToken

            // Hide keyboard
            windowToken?.also {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it, 0)
            }

            // make sure we're not focusing on that field
            targetView.clearFocus()
        } else {
            (this as? Activity)?.findViewById<View>(android.R.id.content)?.let { contentView ->
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Without a target view, only an Activity context can hide the keyboard.
                inputMethodManager?.hideSoftInputFromWindow(contentView.windowToken, 0)
            }
        }

    } catch (ignored: Throwable) {
    }
}
/**
 * An Activity counts as alive only when it is neither destroyed nor finishing. Any other non-null
 * context counts as alive.
 */
fun isContextAlive(context: Context?): Boolean {
    return if (context is Activity) {
        !context.isDestroyed && !context.isFinishing
    } else {
        context != null
    }
}
