/*
 * Activity helpers that show snackbars, read display size, open this app's settings screens and
 * send share intents through a chooser. The snackbar helpers find the window's
 * android.R.id.content view and hand it to the View extension showSnackbar; showSnackbarRes
 * resolves its title string first and calls show() on the result. The settings and share helpers
 * each build one Intent and start it straight away.
 */
package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction

/**
 * Yields null without showing anything when the window, its decor view or the content view is
 * missing.
 */
fun Activity.showSnackbar(
    title: String,
    @DrawableRes icon: Int? = null,
    @StringRes actionTextRes: Int? = null,
    action: SnackbarAction? = null,
    @ColorRes actionColor: Int? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = BaseTransientBottomBar.LENGTH_SHORT,
) = this.window?.decorView?.findViewById<View>(android.R.id.content)?.showSnackbar(
    title,
    icon,
    actionTextRes,
    action,
    actionColor,
    callback,
    duration
)

/**
 * No icon or action colour is passed, so showSnackbar's defaults apply.
 */
fun Activity.showSnackbarRes(
    @StringRes titleRes: Int,
    @StringRes actionTextRes: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    @BaseTransientBottomBar.Duration duration: Int = BaseTransientBottomBar.LENGTH_SHORT,
) = showSnackbar(getString(titleRes), actionTextRes = actionTextRes, action = action, callback = callback, duration = duration)?.show()

fun Activity.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

fun Activity.getScreenWidth(): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

fun Activity.openAppSettings() {
    Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a URI of the form package:<packageName>, which points the details screen at this
        // app.
        data = Uri.fromParts("package", this@openAppSettings.packageName, null)
    }.run(::startActivity)
}

fun Activity.openNotificationSettings() {
    Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

        // Below Android Q the package and uid are sent under plain string keys; from Q on only
        // Settings.EXTRA_APP_PACKAGE is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            putExtra("app_package", packageName)
            putExtra("app_uid", applicationInfo.uid)
        } else {
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
    }.let(::startActivity)
}

fun Activity.shareContent(dialogTitle: String, type: String, text: String? = null, subject: String? = null, uri: Uri? = null) {
    val share = Intent(Intent.ACTION_SEND).apply {
        // The first matching branch wins: non-empty text is sent and any uri is dropped, and the
        // uri goes into EXTRA_STREAM only when text is null or empty.
        when {
            text.isNullOrEmpty().not() -> putExtra(Intent.EXTRA_TEXT, text)
            uri != null -> putExtra(Intent.EXTRA_STREAM, uri)
        }
        putExtra(Intent.EXTRA_SUBJECT, subject)
        this.type = type
    }
    val chooser = Intent.createChooser(share, dialogTitle)
    startActivity(chooser)
}

fun Activity.shareImage(dialogTitle: String, uriToShare: Uri) {
    this.shareContent(dialogTitle, "image/jpg", uri = uriToShare)
}
