/*
 * Converts HTML with HtmlCompat in legacy mode, which separates block elements by blank lines.
 */
package net.wellavik.libraries.android.classes.helpers.html

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

class HtmlHelperImpl : HtmlHelper {
    /**
     * Without an interceptor no tag handler is passed.
     */
    override fun fromHtml(source: String, imageGetter: Html.ImageGetter?, tagInterceptor: TagInterceptor?): Spanned =
        HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, tagInterceptor?.let(::DelegatingTagHandler))
}
