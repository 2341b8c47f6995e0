/*
 * Operations that a login client can drive on its screen. LoginDialog implements them over its
 * toolbar and web view, with cancel met by Dialog's own cancel.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.app.Activity

interface LoginView2 {
    val activity: Activity
    fun cancel()
    fun loadUrl(url: String)
    fun executeScript(script: String)

    fun hideNavigationIcon()
    fun reloadWebView()
    fun pauseWebView()
    fun resumeWebView()

    fun showBackButton()
    fun canGoBack(): Boolean
    fun goBack()
    fun hideAppBar()
    fun showAppBar()
    fun setLoadingVisible(visible: Boolean)
    fun updateTitle(title: String?)
}
