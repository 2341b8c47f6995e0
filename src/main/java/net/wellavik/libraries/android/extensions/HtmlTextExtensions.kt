/*
 * Renders HTML into a TextView, optionally rerouting link taps to a callback.
 */
package net.wellavik.libraries.android.extensions

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.text.HtmlCompat
import net.wellavik.libraries.android.spans.UrlClickSpan

/**
 * Shows [html] with its images loaded by [imageGetter]; with [onUrlClick], a tap on a link hands
 * its URL over instead of opening it. Plain newlines are kept as line breaks.
 */
fun TextView.setHtml(html: String, imageGetter: Html.ImageGetter? = null, onUrlClick: ((String) -> Unit)? = null) {
    // HTML collapses newlines into spaces, so "a\nb" becomes "a<br>b" to keep the break.
    val spanned = HtmlCompat.fromHtml(html.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
    // A SpannableString lets the link spans be swapped below.
    val text = SpannableString.valueOf(spanned)
    val urls = text.getSpans(0, text.length, URLSpan::class.java)
    onUrlClick?.let { listener ->
        urls.forEach { url ->
            text.setSpan(UrlClickSpan({ it?.let(listener) }, url.url), text.getSpanStart(url), text.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Removing the URLSpan stops the original link from opening alongside the callback.
            text.removeSpan(url)
        }
    }
    // LinkMovementMethod delivers taps to clickable spans; text without links leaves the existing
    // movement method in place.
    if (urls.isNotEmpty()) movementMethod = LinkMovementMethod.getInstance()
    setText(text)
}
