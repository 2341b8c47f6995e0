/*
 * Serves web page fonts from the app's assets to a WebView.
 */
package net.wellavik.libraries.android.extensions

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.IOException

/**
 * The app's own copy of the font this URL asks for (its last path segment, under the assets'
 * "fonts" folder), so pages don't download it; null when the app has no such font.
 */
fun Uri.getFontResponse(context: Context): WebResourceResponse? {
    val name = lastPathSegment ?: return null
    return try {
        // The extension picks the MIME type: "a.WOFF2" gives font/woff2, and an unknown or missing
        // extension defaults to font/ttf.
        val mimeType = when (name.substringAfterLast('.').lowercase()) {
            "woff2" -> "font/woff2"
            "woff" -> "font/woff"
            "otf" -> "font/otf"
            else -> "font/ttf"
        }
        WebResourceResponse(mimeType, null, context.assets.open("fonts/$name"))
    } catch (e: IOException) {
        // A missing asset throws IOException, which gives null.
        null
    }
}
