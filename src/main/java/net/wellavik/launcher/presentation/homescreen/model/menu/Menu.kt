/*
 * Plain holders for the My Account menu; every field defaults to null, so readers must handle
 * missing sections, entries and links.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

/** The My Account menu: its sections and the logout button. */
class Menu(
    val items: List<MenuSection>? = null,
    val logoutButton: MenuItem? = null
)

/**
 * A titled group of entries; children may be null or empty, so a section can show only its title.
 */
class MenuSection(
    val title: String? = null,
    val children: List<MenuItem>? = null
)

/** A menu entry: a link, a feedback form or a submenu of more entries. */
class MenuItem(
    val title: String? = null,
    val icon: String? = null,
    val url: String? = null,
    val type: Type? = null,
    val submenu: List<MenuItem>? = null,
    val trackingParams: TrackingParams? = null
) {
    enum class Type { LINK, FEEDBACK, LOGOUT }

    /** The analytics script run when the entry is tapped. */
    class TrackingParams(val javascript: String? = null)
}
