/*
 * Sealed description of an image's origin: either a Drawable, which may be null, or a URL string.
 */
package net.wellavik.libraries.lib_design_system.classes

import android.graphics.drawable.Drawable

sealed class ImageSource {
    class DrawableSource(val drawable: Drawable?): ImageSource()

    class UrlSource(val url: String): ImageSource()
}
