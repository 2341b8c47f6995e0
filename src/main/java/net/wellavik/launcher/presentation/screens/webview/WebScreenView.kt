package net.wellavik.launcher.presentation.screens.webview

import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * Contract for a screen that shows one web page. getWebView may return null, so callers must check
 * it before use.
 */
interface WebScreenView {
    val appBarLayout: AppBarLayout
    fun getWebView(): NestedScrollWebView?
    fun goBack()
    fun loadUrl(url: String)
    fun reloadPage()
    fun refreshPage()
    fun updateToolbar(
        isBackButtonVisible: Boolean,
        isHomeIconVisible: Boolean,
        isCloseIconVisible: Boolean,
        overlayMessage: String,
    )

    fun setToolbarVisible(visible: Boolean)
    fun showProgress()
    fun hideProgress()
    fun setProgress(progress: Int)
    fun showError()
    fun hideError()
    fun canGoBack(): Boolean
    fun isLoading(): Boolean

    val webFragment: WebFragment
}
