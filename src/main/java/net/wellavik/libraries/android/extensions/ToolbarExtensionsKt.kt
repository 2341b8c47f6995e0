/*
 * Toolbar helpers. updateMenuItemState enables or disables one menu item and tints its icon with
 * the colour for that state, and it does nothing if the item or icon is absent.
 * setSafeMenuItemClickListener wraps a handler in SafeMenuItemClickListener before installing it.
 */
package net.wellavik.libraries.android.extensions

import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import net.wellavik.libraries.android.classes.SafeMenuItemClickListener

fun Toolbar.updateMenuItemState(
    menuItemId: Int,
    enabled: Boolean,
    @ColorRes enabledColorRes: Int,
    @ColorRes disabledColorRes: Int
) {

    val menuItem = menu?.findItem(menuItemId)

    menuItem?.let { item ->
        item.isEnabled = enabled

        val icon = item.icon
        icon?.let {
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // users of the same drawable.
            it.mutate()
            val colorRes = if (enabled) enabledColorRes else disabledColorRes
            it.setTint(context?.getColorCompat(colorRes) ?: return)
        }
    }
}

fun Toolbar.setSafeMenuItemClickListener(onSafeMenuItemClick: (MenuItem?) -> Boolean) {
    SafeMenuItemClickListener { onSafeMenuItemClick(it) }.let(::setOnMenuItemClickListener)
}
