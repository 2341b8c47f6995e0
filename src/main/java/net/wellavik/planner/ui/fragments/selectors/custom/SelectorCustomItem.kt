/*
 * Models the selector dialog's rows as a closed set: a Header that carries a title, or an Item
 * with a title and an optional drawable.
 */
package net.wellavik.planner.ui.fragments.selectors.custom

import android.graphics.drawable.Drawable
import java.io.Serializable

sealed class SelectorCustomItem: Serializable {
    data class Header(val title: String): SelectorCustomItem()
    data class Item(val title: String, val imageDrawable: Drawable?): SelectorCustomItem()
}
