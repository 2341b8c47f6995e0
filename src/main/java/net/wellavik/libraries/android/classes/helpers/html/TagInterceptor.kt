/*
 * Hook that lets a caller handle chosen HTML tags at their opening and closing during conversion.
 */
package net.wellavik.libraries.android.classes.helpers.html

import android.text.Editable
import org.xml.sax.Attributes

/** Claims an HTML element before the converter sees it; true means the element was handled. */
interface TagInterceptor {
    fun intercept(opening: Boolean, tag: String, output: Editable?, attributes: Attributes?): Boolean
}
