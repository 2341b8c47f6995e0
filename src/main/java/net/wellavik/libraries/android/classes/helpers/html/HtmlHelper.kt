/*
 * Abstracts HTML-to-Spanned conversion so callers can swap the implementation and plug in images
 * and custom tags.
 */
package net.wellavik.libraries.android.classes.helpers.html

import android.text.Html
import android.text.Spanned

/** Turns HTML into styled text; a [TagInterceptor] may claim elements before the converter. */
interface HtmlHelper {
    fun fromHtml(source: String, imageGetter: Html.ImageGetter? = null, tagInterceptor: TagInterceptor? = null): Spanned
}
