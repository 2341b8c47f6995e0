/*
 * Declares the nav-bar button state: setData fills it from a string, clearPreviousParams empties
 * it, and the getters derive the icon and actions from it.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

interface NavBarActionHandler {
    val navBarActionItem: NavBarActionItem?
    val icon: NavBarIcon?
    val webAction: Action.WebAction?
    val shareContent: Action.NativeAction.ShareContent?
    val openModal: Action.NativeAction.OpenModal?
    fun setData(data: String)
    fun clearPreviousParams()
}
