/*
 * Describes what a nav-bar button shows: a drawable that may be null, an image loaded from a URL,
 * or plain text.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.graphics.drawable.Drawable

sealed class NavBarIcon {
    sealed class ImageIcon : NavBarIcon() {
        class DrawableIcon(val drawable: Drawable?) : ImageIcon()
        class UrlIcon(val url: String) : ImageIcon()
    }

    class TextIcon(val text: String) : NavBarIcon()
}
