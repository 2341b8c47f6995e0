/*
 * A clickable span that forwards its stored url, possibly null, to a callback instead of opening
 * it.
 */
package net.wellavik.libraries.android.spans

import android.text.style.ClickableSpan
import android.view.View

/** A link span that hands its url to the listener instead of opening it. */
class UrlClickSpan(private val listener: (String?) -> Unit, private val url: String?) : ClickableSpan() {
    override fun onClick(widget: View) = listener(url)
}
