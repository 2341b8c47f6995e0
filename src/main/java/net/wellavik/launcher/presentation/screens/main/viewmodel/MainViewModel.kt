package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import java.net.URL
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.data.entities.maintab.no_content.NoContentState
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.model.UrlSource
import net.wellavik.launcher.presentation.screens.main.moremenu.MoreMenuView
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.utils.ActivityHelper
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResult
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/**
 * Implementations must also satisfy FragmentNavigator and ConnectionErrorView, so anything holding
 * a MainViewModel can be passed where either of those is expected.
 */
interface MainViewModel : FragmentNavigator, ConnectionErrorView {

    val disposables: io.reactivex.disposables.b
    val scrollState: Int
    val isMenuOpen: Boolean
    val userStateController: UserStateManager
    val locationListener: ActivityHelper.Callback
    val tabs: List<MainTab>
    /**
     * Exposed as LiveData rather than a mutable type, so observers can read states through this
     * property but cannot post them.
     */
    val viewState: LiveData<ViewState>
    val baseViewModel: BaseViewModel
    /**
     * Nullable, unlike pendingNotificationCount, so readers must treat null as a separate case
     * from 0 and not count it as zero unread messages.
     */
    val unreadMessagesCount: Int?
    val pendingNotificationCount: Int
    val navigator: WebViewHost
    val selectedTabIndex: Int
    val chatController: ChatView
    val moreMenuController: MoreMenuView
    val isUserLoggedIn: Boolean
    val navigationRouter: NavigationEntry

    /*
     * attach the MainScreen
     */
    fun attachView(view: MainScreenView)

    /*
     * init location services
     */
    fun initLocationServices(context: Context)

    /**
     * Callers that omit urlSource get UrlSource.WEB. Kotlin does not let an overriding function
     * declare its own default, so this value holds for every implementation called through this
     * interface.
     */
    fun handleNewUrl(url: String, index: Int, urlSource: UrlSource = UrlSource.WEB)

    /*
     * check if two urls contain the same origin
     * @param url1 first url
     * @param url2 second url
     * @return <code>true</code> if the two urls have the same origin, <code>false</code> otherwise
     */
    fun isSameOrigin(url1: URL, url2: URL): Boolean

    /**
     * @param state the view type state
     */
    fun showNoContent(state: NoContentState)

    /*
     * show the title
     * @param tabName the tab name that the user is in
     */
    fun showTitle(tabName: String)

    /*
     * open concierge
     * @param tabName the name of current tab in main screen
     */
    fun openConcierge(tabName: String, screenName: String)

    fun openChat(tabName: String, screenName: String)

    /*
     * open internal webview with custom headers
     * @param tabName the name of current tab in main screen
     * @param url the url to load in the webview
     */
    fun openWebViewWithHeaders(tabName: String, url: String, title: String, title3: Boolean,
                                       javascriptInterfaceManager: JavascriptInterfaceManager)

    fun openUrl(url: String)

    /*
     * open tab url in external webview
     */
    fun openUrlInBrowser(tabName: String, url: String)

    /*
     * setup open web view modal
     * @param url
     * @param title the title of the RootWebViewModalActivity
     */
    fun openWebView(url: String, title: String, title2: String, title3: Boolean, javascriptInterfaceManager: JavascriptInterfaceManager)

    /*
     * set the badge count
     * @param the count to show
     */
    fun setBadgeCount(count: Int)

    /**
     * setup the screen title
     * @param screenTitle screen title
     */
    fun setScreenTitle(screenTitle: String)

    /**
     * Declared apart from refreshMenu and refreshTabs, so refreshing the user state is a separate
     * call from rebuilding the menu or the tab list.
     */
    fun refreshUserState()

    /*
     * register the receivers
     */
    fun registerReceivers(context: Context)

    fun reloadTabs()

    fun closeMenu()

    /**
     * Pairs with the disposables property above, which this interface exposes alongside the call
     * that clears it.
     */
    fun clearDisposables()

    fun setProfileVisible(visible: Boolean)

    fun setEnabled(enabled: Boolean)

    fun onGUIDReceived(guid: String)

    /**
     * update the header with the user data
     */
    fun updateUserMenu(user: MoreMenu.User)

    /**
     * setup login button
     */
    fun setupLoginButton()

    fun onLogin(origin: String)

    fun onLogout()

    fun clearSession()

    fun showPermissionDialog(sendUserPhoto: Boolean, title: String, message: String)

    fun showPhoneVerification(title: String, message: String, origin: String)

    fun showFeatureAlert(allowed: Boolean, title: String, messageCode: Int)

    /**
     * show a snackbar message with an action
     */
    fun showMessageWithAction(title: String, message: String, actionTitle: String)

    /**
     * show a notification
     */
    fun showNotification(title: String, message: String, code: Int)

    /*
     * show a tab number in bottom bar
     * @param number
     */
    fun showTabBadge(number: Int)

    /*
     * set the current tab name
     * @param tabName
     */
    fun setTabName(tabName: String)

    /**
     * handle activity close
     */
    fun onBackPressed()

    /**
     * start pending action
     */
    fun startPendingAction()

    /**
     * start splash view flow
     */
    fun startSplashFlow(context: Context)

    /**
     * display a toast
     * @param message
     */
    fun showToast(message: String)

    /**
     * displays a progress indicator
     */
    fun showProgress()

    /**
     * hide keyboard
     */
    fun hideKeyboard()

    /**
     * hides a progress indicator
     */
    fun hideProgress()

    fun showMainContent()

    /**
     * sets up the container title
     * @param title the container title
     */
    fun setupContainerTitle(title: String)

    /**
     * displays a message box to the user.
     * @param title
     * @param message
     */
    fun showMessage(title: String, message: String)

    /**
     * displays a message box to the user.
     * @param title
     */
    fun showErrorMessage(title: String)

    /**
     * displays a message box to the user.
     * @param title
     * @param message
     */
    fun showAlert(title: String, message: String)

    /**
     * show settings
     */
    fun openSettings()

    fun openDeepLink(title: String, urlScheme: String)

    /**
     * show welcome tutorial
     */
    fun showWelcomeTutorial()

    /*
     * set the visible state of progress indicator container
     * @param visible visible or not
     */
    fun setLoadingVisible(visible: Boolean)

    fun showPromotion(webUrl: String, title: String, messageTitle: String)

    /**
     * called when the screen resumes
     */
    fun onResume()

    /**
     * save states
     */
    fun onSaveInstanceState(savedInstanceState: Bundle?)

    /**
     * restore states
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle)

    /**
     * scroll tab to specific index
     * @param tabIndex to scroll
     */
    fun scrollToTab(tabIndex: Int)

    fun reloadHome()

    fun onPause()

    fun openExternalLink(link: String, title: String, message: String, action: String)

    fun onAuthCompleted(data: AuthResult)

    fun setUserInfo(name: String, email: String)

    /**
     * @param networkCallSummary
     */
    fun setHttpClient(networkCallSummary: HttpCallSummary?)

    /**
     * @param refreshing true || false
     */
    fun setRefreshing(refreshing: Boolean)

    /**
     * set the app bar visibility
     * @param visibility boolean
     */
    fun setToolbarVisible(visibility: Boolean)

    /**
     * set the Bottom Nav visibility
     * @param visibility boolean
     */
    fun setBottomNavVisible(visibility: Boolean)

    fun appFacebookLogin()

    fun facebookLoginWithCallback(callback: String)

    fun googleLogin()

    fun googleLoginWithCallback(callback: String)

    /**
     * set if the sliding panel is enabled
     */
    fun setSlidingPanelEnabled(enabled: Boolean)

    /**
     * finish Activity
     */
    fun finishActivity()

    /**
     * reset state to initial conditions
     */
    fun resetState()

    fun showDialog(title: String, subtitle: String)

    fun showTab(currentTabIndex: Int)

    fun clearNotifications()

    fun refreshMenu()

    fun setAvatarUrl(url: String)

    fun setProfileName(name: String)

    fun handleIntent(intent: Intent)

    fun hideSplash()

    /**
     * Start and finish of a web view load share this one entry point, and the flag tells which of
     * the two happened.
     */
    fun onLoadStartFinishWebViewCallbacks(started: Boolean)

    fun refreshTabs()

    fun setBackNavigationEnabled(enabled: Boolean)

    /**
     * Accepts a null Intent, while handleIntent takes a non-null one, so a null has to be filtered
     * out before it reaches handleIntent.
     */
    fun onNewIntent(intent: Intent?)
}
