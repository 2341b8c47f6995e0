package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable
import java.net.URL
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.utils.ImageRequest
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthTracking

/**
 * The main screen's state: its tabs and the screens stacked in each, the URLs it routes, the
 * sign-in state and the prompts it shows. The activity forwards its lifecycle and the user's
 * actions here; the web tabs and the routers read the current tab and screen from it.
 */
interface MainViewModel {

    /**
     * Exposed as LiveData rather than a mutable type, so observers can read states through this
     * property but cannot post them.
     */
    fun getViewState(): LiveData<ViewState>
    fun getDisposables(): CompositeDisposable

    /** The activity whose fragment manager, intents and dialogs the view model uses. */
    fun attach(activity: AppCompatActivity)
    fun bindView(view: MainScreenView)
    fun onCreated()
    fun onStarted()
    fun onResume()
    fun onPause()
    fun onStopped()
    fun onAppForegrounded()
    fun onSaveInstanceState(savedInstanceState: Bundle)
    fun onRestoreInstanceState(savedInstanceState: Bundle)
    fun clear()

    fun handleIntent(intent: Intent)

    /**
     * Accepts a null Intent, while handleIntent takes a non-null one, so a null has to be filtered
     * out before it reaches handleIntent.
     */
    fun onNewIntent(intent: Intent?)

    /**
     * handle activity close
     */
    fun onBackPressed()

    // Tabs
    val tabs: List<MainTab>
    var selectedTab: Int
    var isNavigating: Boolean
    fun getTabIndex(): Int
    fun getCurrentTab(): Int
    fun getPreviousTab(): Int?
    fun getPlanningTab(): Int
    fun getNavigationState(): Int
    fun setScreenType(screenType: Int)
    fun openTab(position: Int)
    fun openSection(section: Int, animate: Boolean)
    fun setNotificationsBadge(count: Int?)
    fun setInboxBadge(count: Int?)
    fun decreaseInboxBadge(read: Int)

    // Screens
    fun getCurrentScreen(): NavigationEntry?
    fun getCurrentFragment(): Fragment?
    fun getVisibleFragment(): Fragment
    fun getRootFragment(): Fragment
    fun getTabFragment(position: Int): Fragment
    fun getCurrentWebPage(): WebViewHost?
    fun getWebNavigator(): WebNavigator
    fun reloadCurrentScreen()
    fun closeCurrentScreen()
    fun navigateTo(routeType: Int, forceLogout: Boolean)
    fun showMainContent()
    fun onPageLoading()
    fun onErrorRecovered()
    fun isInitialUrlLoaded(): Boolean
    fun setInitialUrlLoaded(loaded: Boolean)

    // URLs
    fun openUrl(url: String?, tab: Int, clearStack: Boolean, forceReload: Boolean, animate: Boolean)
    fun preloadUrl(url: String)

    /** A web screen for [url] on top of [tab], without routing the link again. */
    fun pushWebScreen(url: String, tab: Int, animate: Boolean)
    fun onNotificationClicked(url: String?)
    fun onHttpError(url: String)
    fun onHttpCallFinished(summary: HttpCallSummary)

    /*
     * check if two urls lead to the same page of the same origin
     */
    fun isSameNavigation(oldUrl: URL, newUrl: URL): Boolean

    // Vendors
    fun createVendorsScreen(title: String?, groupId: String?, sectorId: String?, filters: String?, position: Int): VendorsFragment
    fun openBroadSearch(broadSearch: String): VendorsFragment
    fun searchVendors(query: Map<String, Any>, category: String?, city: Provider.City?)
    fun openSearch()
    fun openFilters()

    // User
    fun getSession(): UserEntity
    fun getUserState(): UserStateManager?
    fun hasWedding(): Boolean
    fun refreshUserState()
    fun setAvatarUrl(url: String)
    fun onLoginStateChanged(isLogged: Boolean)
    fun openAuth(isRegister: Boolean, signUpInfo: String?, tracking: AuthTracking)
    fun onAuthResult(result: AuthResult)
    fun handlePostSignupAction(actionUrl: String, tab: Int)

    // Planning tools, chat, menu
    fun openPlanningTool(authLink: String, unauthLink: String)
    fun openConcierge(section: String?, source: String?)
    fun setPlanningToolOpen(open: Boolean)
    fun setPlanningToolOrigin(origin: Int?)
    fun getChatController(): Any?
    fun getMoreMenu(): MoreMenu?
    fun onFloatingActionButtonClicked()
    fun onPusherAvatarClicked()
    fun onBottomNavigationShown()
    fun onBottomNavigationHidden()
    fun setSharing(sharing: Boolean)

    // Photos and location
    fun getPendingImageRequest(): ImageRequest?
    fun openCamera(activity: Activity)
    fun openGallery(activity: Activity)
    fun openCoverPicker()
    fun openAvatarPicker()
    fun onLocationPermissionResult(denied: Boolean)

    /** Loads URLs in the web screen on top of the current tab. */
    interface WebNavigator {
        fun loadUrl(url: String)
    }

    /** The more menu: the sliding panel that the menu tab opens. */
    interface MoreMenu {
        fun isOpen(): Boolean
        fun close()
        fun dismiss()
    }
}
