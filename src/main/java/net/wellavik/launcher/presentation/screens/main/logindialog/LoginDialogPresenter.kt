/*
 * Implements the login dialog contract by building a new LoginDialog on every show call from the
 * dependencies and callbacks held in the constructor, then registering the cancel listener and
 * displaying it. The loginDialog field is the only state: dismiss, isShowing and setCancelListener
 * act on the most recently built dialog and do nothing, or report false, before the first show.
 */
package net.wellavik.launcher.presentation.screens.main.logindialog

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.customviews.login.LoginDialog
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.android.utils.PlannerUtils

class LoginDialogPresenter(
    val activity: AppCompatActivity,
    val endpointsConfig: EnvironmentProvider,
    val networkManager: NetworkManager,
    val userProvider: UserProvider,
    val flagSystemManager: FeatureFlags,
    val urlsProvider: UrlsProvider,
    val commonWebUtils: WebViewSettings,
    val webUtils: WebUtils,
    val preferencesProvider: PreferencesProvider,
    val keyboardUtils: PlannerUtils,
    val onTextAction: ((webViewText: String) -> Unit)?,
    val onSecondaryAction: ((webViewText: String) -> Unit)?
) : LoginDialogDisplay {
    /**
     * Null until show runs, then replaced by a new instance on each later show call.
     */
    internal var loginDialog: LoginDialog? = null

    override fun show(
        onUserHasLoggedListener: (() -> Unit),
        onCancelledListener: (() -> Unit)?,
        onDismissListener: DialogInterface.OnCancelListener?,
        isFromHomePage: Boolean
    ) {
        keyboardUtils.hideKeyboard(activity)
        loginDialog =
            LoginDialog(
                activity,
                onUserHasLoggedListener,
                onCancelledListener,
                isFromHomePage,
                endpointsConfig,
                networkManager,
                userProvider,
                urlsProvider,
                flagSystemManager,
                commonWebUtils,
                webUtils,
                preferencesProvider,
                keyboardUtils,
                onTextAction,
                onSecondaryAction

            )
        // This must run after loginDialog is assigned, because setCancelListener reaches the
        // dialog through that field; run earlier, it would attach to the previous dialog or to
        // none.
        setCancelListener(onDismissListener)
        loginDialog?.show()
    }

    override fun dismiss() {
        loginDialog?.dismiss()
    }

    override fun isShowing(): Boolean {
        // Comparing with true turns a null dialog into false instead of null.
        return loginDialog?.isShowing == true
    }

    /**
     * A listener set before show is lost, because show builds a fresh dialog and sets its own
     * listener.
     */
    fun setCancelListener(cancelListener: DialogInterface.OnCancelListener?) {
        loginDialog?.setOnCancelListener(cancelListener)
    }
}
