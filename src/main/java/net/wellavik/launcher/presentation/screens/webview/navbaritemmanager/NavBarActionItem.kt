/*
 * Describes a toolbar button a page requests; any absent field keeps its default: no icon or text,
 * a badge of 0 and no action.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

/**
 * The toolbar button a page asks for (navBarActionItem): an icon (a URL or a mipmap name) or a
 * text, a badge count, and what a tap does: [actionType] "javascript", "share" or "modal", with
 * [action] holding that action's fields. Filled from JSON by field name.
 */
@Keep
class NavBarActionItem(
    val buttonIcon: String? = null,
    val buttonText: String? = null,
    val buttonBadgeNumber: Int = 0,
    val actionType: String? = null,
    val action: Map<String, Any?>? = null,
) {
    /**
     * The match is exact, so "Share" or a null actionType sets none of the three flags.
     */
    val isJavascriptAction: Boolean get() = actionType == "javascript"
    val isShareAction: Boolean get() = actionType == "share"
    val isModalAction: Boolean get() = actionType == "modal"
}
