/*
 * Callbacks that a login web client exposes. LoginDialog hands them to its LoginWebView once and
 * calls onCloseClicked from the toolbar's close item.
 */
package net.wellavik.launcher.presentation.customviews.login

import net.wellavik.core.framework.webview.WebViewClientCallbacks as WebViewClientListener

interface LoginCallbackProvider {
    val onLoginSuccess: (() -> Unit)?
    val webViewClient: WebViewClientListener
    val onBackPressed: (() -> Unit)?
    val onCancel: (() -> Unit)?
    val onPageTitle: ((String) -> Unit)?
    val onUrlChanged: ((String) -> Unit)?
    val onCloseClicked: (() -> Unit)?
}
