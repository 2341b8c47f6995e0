/*
 * A plain JSON model for a vendor-list button. Keep stops shrinking from renaming or removing its
 * fields.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep

/** A button of the vendor list (a title, an optional count and the page it opens). */
@Keep
class DirectoryLink(
    val title: String? = null,
    val counter: String? = null,
    val url: String? = null
) {
    val isValid: Boolean
        get() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
}
