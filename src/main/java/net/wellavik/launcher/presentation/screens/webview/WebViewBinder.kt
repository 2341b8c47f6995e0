package net.wellavik.launcher.presentation.screens.webview

import android.view.View
import androidx.fragment.app.FragmentActivity
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewContract
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.features.gallery.managers.GalleryManager

/**
 * A web tab as its main screen and its page see it: its view model, its toolbar, and the page's
 * bridge bound to what the screen does.
 */
interface WebViewBinder : Screen, DeepNavigationController.DeepScreenLifecycle {
    val webViewModel: WebViewContract
    val galleryManager: GalleryManager
    val chatManager: ChatEventsManager

    fun asNavigationHost(): WebViewHost
    fun getMainActivity(): MainScreenView?
    fun getMainViewModel(): MainViewModel?
    fun getContainerActivity(): FragmentActivity?
    fun isFragmentAdded(): Boolean
    fun isNavBarVisible(): Boolean
    fun refreshContent()
    fun hideLoading()

    // The toolbar
    fun setWebTitle(title: String?)
    fun showBackIcon()
    fun hideBackIcon()
    fun setupNavigationClick()
    fun setupGroupClickListener()
    fun addToolbarAction(iconName: String, onClickListener: View.OnClickListener)
    fun setBackEnabled(enabled: Boolean)

    /** The back arrow shows and takes the page back. */
    fun setBackEnabled() {
        showBackIcon()
        setupNavigationClick()
    }

    /** The back arrow goes away. */
    fun dismiss() = hideBackIcon()

    /**
     * Hands the page's calls to the view model: its toolbar button, its bars, its JavaScript
     * variables (its "reduced" is tracked with the deep link's referrer) and its scroll to the
     * top. The bridge calls from its own thread, so each call runs on the main thread.
     */
    fun bindJsInterface(jsInterface: WebViewJavascriptInterface) {
        val onMain: (() -> Unit) -> Unit = { block -> getHostActivity()?.runOnUiThread(block) }
        jsInterface.navBarActionCallback = { data -> if (data != null) onMain { webViewModel.setNavBarAction(data) } }
        jsInterface.barsCallback = { visibility, lock -> onMain { webViewModel.setBarsVisibility(visibility ?: "both", lock ?: "both") } }
        jsInterface.jsVariableCallback = { name, value ->
            if (name != null) webViewModel.javascriptInterfaceManager.setVariable(name, value)
            if (name == "reduced") onMain { webViewModel.setErrorMessage(value) }
        }
        jsInterface.webViewGoToTopCallback = { onMain { webViewModel.scrollToTop() } }
    }
}
