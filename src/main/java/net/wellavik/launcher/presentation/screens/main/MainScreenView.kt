/*
 * Declares what the main screen's host offers the rest of the launcher: its activities and view
 * models, its layout views, and operations for tabs, URLs, vendor search, bars and floating
 * buttons, login, web dialogs, images, sharing, toasts and snackbars. It holds no state and no
 * method bodies, so every behaviour comes from the implementing class. Callers can work through
 * this type instead of a concrete screen class.
 */
package net.wellavik.launcher.presentation.screens.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogDisplay
import net.wellavik.launcher.presentation.screens.main.viewmodel.BottomBarInterface
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.views.dialogs.WebDialog
import net.wellavik.planner.multi.auth.activities.auth.model.AuthInput
import net.wellavik.planner.ui.views.alert.AlertDisplayPolicy
import net.wellavik.planner.ui.views.alert.AlertView
import net.wellavik.planner.ui.views.fabs.models.FabAction
import net.wellavik.planner.ui.views.notification.NotificationHelper
import net.wellavik.planner.ui.views.snackbar.SnackbarHost

interface MainScreenView {
    val tabLayout: TabLayout
    /**
     * Mutable and nullable, so implementations must expose a setter and readers must handle the
     * absent case.
     */
    var alertView: AlertView?

    fun getActivity(): Activity?
    fun getContainerActivity(): FragmentActivity?
    fun getHostActivity(): AppCompatActivity
    fun getMainViewModel(): MainViewModel
    /**
     * Typed only as BaseViewModel, so callers needing members of a concrete view model must cast.
     */
    fun getSharedViewModel(): BaseViewModel
    fun getLaunchIntent(): Intent
    fun isViewBindingReady(): Boolean
    fun isRedesignEnabled(): Boolean

    // Views of the layout
    fun getRootLayout(): FrameLayout
    fun getTabBar(): TabLayout
    fun getBottomNavigation(): BottomNavigationView
    fun getSlidingPanel(): SlidingUpPanelLayout
    fun getMenuLayout(): LinearLayout
    fun getMenuItems(): AnimatedExpandableListView
    fun getSnackbarContainer(): FrameLayout
    fun getFloatingButtons(): RelativeLayout
    /**
     * Returns a non-null View even for a null mediaType, so an implementation must yield a view
     * for every key it is given.
     */
    fun getFloatingButton(mediaType: String?): View
    fun getPusherBubble(): BubbleTextView
    fun getPusherImage(): RoundedImageView
    fun getPusherBadge(): TextView
    fun getBottomBarInterface(): BottomBarInterface

    // Tabs and screens
    fun getTabFragment(position: Int): Fragment
    fun getRootFragment(): Fragment
    fun getVisibleFragment(): Fragment
    fun getCurrentUrl(): String?
    fun openTab(position: Int)
    fun openSection(section: Int, animate: Boolean)
    /**
     * Overrides cannot restate default values in Kotlin, so calls made without them always get no
     * stack clearing, no forced reload and animation on.
     */
    fun openUrl(url: String?, tab: Int, clearStack: Boolean = false, forceReload: Boolean = false, animate: Boolean = true)
    fun openUrlInTab(url: String?, tab: Int)
    fun handleUrl(url: String?)
    fun openExternalActivity(url: String?)
    fun navigateTo(routeType: Int, forceLogout: Boolean)
    fun closeCurrentScreen()
    fun reloadCurrentScreen()
    fun resetNavigation()
    fun onSuperBackPressed()

    // Vendors
    fun createVendorsScreen(title: String?, groupId: String?, sectorId: String?, filters: String?, position: Int): VendorsFragment
    /**
     * Returns the created VendorsFragment, so the caller can keep a reference to the screen it
     * opened.
     */
    fun openBroadSearch(broadSearch: String): VendorsFragment
    /**
     * Map values are non-null Any, so absent filters have to be left out of the map rather than
     * stored as null.
     */
    fun searchVendors(query: Map<String, Any>, category: String?, city: Provider.City?)
    fun openSearch()
    fun openFilters()

    // Bars and floating buttons
    fun isBottomNavigationVisible(): Boolean
    fun setBottomNavigationVisible(visible: Boolean)
    fun showBottomNavigation()
    fun showBottomNavigationBar()
    fun hideBottomNavigationBar()
    fun refreshBars(delay: Long)
    fun hideBanner()
    fun showFloatingButton()
    fun showFloatingButtonsLayout()
    fun hideFloatingButtonsLayout()
    fun setFloatingButtonsTranslation(translationY: Float)
    fun setFloatingActionVisible(visible: Boolean)
    fun setFabConfiguration(fabConfiguration: FabAction)
    /**
     * Both badge setters take a nullable count, so implementations must decide what a missing
     * count shows.
     */
    fun setNotificationsBadge(count: Int?)
    fun setInboxBadge(count: Int?)
    fun disablePusherTemporarily(delay: Int)
    fun updateAccessibility(enabled: Boolean)

    // Dialogs, sheets, snackbars
    fun getLoginDialog(): LoginDialogDisplay
    /**
     * A success callback is required, while either cancel hook may be null; isRegister and
     * originZone have no defaults, so every call must state them.
     */
    fun showLogin(
        onUserHasLoggedListener: () -> Unit,
        onCancel: (() -> Unit)?,
        listener: DialogInterface.OnCancelListener?,
        isRegister: Boolean,
        originZone: OriginZone
    )
    fun onRegisterSuccess(name: String)
    fun launchAuth(input: AuthInput)
    fun onUserUpdated(currentUser: UserEntity)
    fun createWebDialog()
    /**
     * May return null, so callers must check the result before use; createWebDialog() returns Unit
     * and hands nothing back.
     */
    fun getWebDialog(): WebDialog?
    fun isWebDialogShowing(): Boolean
    fun clearWebDialog()
    fun showPlanningTool()
    fun dismissPlanningTool()
    fun showConsent()
    fun showImageSourceDialog()
    fun takePhoto()
    fun pickImageFromGallery()
    fun shareOnFacebook(quote: String?, url: String?)
    fun showToast(message: String?, duration: Int)
    /**
     * The type parameter has no default and sits between defaulted ones, so a call that skips
     * message or actionUrl must pass type by name.
     */
    fun showSnackbar(message: String? = null, actionUrl: String? = null, type: SnackbarHost.Type, origin: String = "")
    fun showSuccessSnackbar()
    fun setSnackbarTranslation(translationY: Float)
    fun updateSnackbarContainerVisibility()
    fun getNotificationHelper(): NotificationHelper
    fun getAlertDisplayPolicy(): AlertDisplayPolicy
}
