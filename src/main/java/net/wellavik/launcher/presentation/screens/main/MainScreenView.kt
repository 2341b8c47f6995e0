package net.wellavik.launcher.presentation.screens.main

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.d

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
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.webview.WebViewSettings
import net.wellavik.launcher.views.dialogs.WebDialog
import net.wellavik.planner.ui.views.fabs.models.FabAction
import net.wellavik.planner.ui.views.snackbar.PlannerSnackbar

/**
 * Screen contract for the main activity; members hand out concrete views, so callers depend on
 * this layout.
 */
public interface MainScreenView {
    /**
     * Nullable, unlike mainViewModel, whose type rules out null.
     */
    public val viewModel: BaseViewModel?
    public val isAuthenticated: Boolean
    public val isBottomSheetOpen: Boolean
    public val isSearchOpen: Boolean
    public val contentContainer: FrameLayout
    public val overlayContainer: FrameLayout
    public val toolbarContainer: LinearLayout
    public val webViewSettings: WebViewSettings
    public val tooltipView: BubbleTextView
    public val currentUrl: String?
    public val bottomNavigationView: BottomNavigationView
    public val webDialog: WebDialog
    public val avatarImageView: RoundedImageView
    public val loginDialog: LoginDialogDisplay
    public val activity: d
    public val menuListView: AnimatedExpandableListView
    public val mainViewModel: MainViewModel
    public val tabLayout: TabLayout
    public val titleTextView: TextView
    public val slidingUpPanel: SlidingUpPanelLayout

    public abstract fun hideLoading()

    public abstract fun openSearch()

    public abstract fun closeSearch()

    public abstract fun selectTab(index: Int)

    public abstract fun showLoading()

    /**
     * Accepts null, matching the nullable message forwarded by MessageForwardCallback.
     */
    public abstract fun showMessage(message: String?)

    public abstract fun showUserMenu()

    public abstract fun updateTitle(title: String)

    public abstract fun openUrl(url: String)

    /**
     * Defaults declared here bind every implementation, and overrides cannot redeclare them.
     * isDismissible and originZone follow defaulted parameters, so callers that omit those must
     * pass them by name.
     */
    public abstract fun showAuthScreen(
        onSuccess: () -> Unit,
        onDismiss: (() -> Unit)? = null,
        onCancelListener: DialogInterface.OnCancelListener? = null,
        isDismissible: Boolean,
        originZone: OriginZone
    )

    public abstract fun showToast(message: String, duration: Int)

    public abstract fun updateBadge(tag: String, count: Int)

    public abstract fun setToolbarVisible(visible: Boolean)

    public abstract fun showFab(action: FabAction)

    public abstract fun setToolbarAlpha(alpha: Float)

    public abstract fun updateUser(user: UserEntity)

    public abstract fun showAlert(title: String, message: String)

    public abstract fun reloadPage()

    public abstract fun setBottomBarTranslation(translation: Float)

    public abstract fun hideBottomBar()

    public abstract fun showBottomBar()

    public abstract fun setBottomSheetEnabled(enabled: Boolean)

    /**
     * The return type is non-null, so implementations must yield a View for every tag requested.
     */
    public abstract fun findViewByTag(tag: String): View

    /**
     * title and message may both be null; style has no default, so skipping title or message needs
     * named arguments.
     */
    public abstract fun showSnackBar(
        title: String? = null,
        message: String? = null,
        style: PlannerSnackbar.Style,
        actionText: String = ""
    )

    public abstract fun closeBottomSheet()

    public abstract fun openBottomSheet()

    public abstract fun hideKeyboard()

    public abstract fun goBack()
}
