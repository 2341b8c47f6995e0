/*
 * Extension functions on Context for keyboard control, launching intents and store pages, the
 * in-app review flow, reading assets, changing locale, building alert dialogs, looking up
 * resources by name and reading device and package details. Several of them build on one another:
 * openStoreListing relies on openUrl and openUri returning false when nothing can handle a URI,
 * and requestAppReview falls back to openStoreListing. showAlertDialog and loadBitmap check
 * isActivityAlive before doing anything. Tap-outside keyboard hiding goes from
 * hideKeyboardWhenTapOutside to hideKeyboardInViews, then to hideKeyboard, which posts
 * hideKeyboardNow to the view. Resource-by-name lookups turn an unknown name into id 0, and
 * getDrawableCompat then returns null.
 */
package net.wellavik.libraries.android.extensions

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewManagerFactory
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.DialogItems
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.classes.TextDialogButton
import net.wellavik.libraries.lib_android.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

/** Hides the soft keyboard. */
fun Context.hideKeyboard(view: View? = null) {
    // Any Throwable from either branch is swallowed, so a failed hide never reaches the caller.
    try {
        if (view != null) {
            // Posting defers the work to the view's message queue, so the view's window token can
            // be read later than at call time.
            view.post { hideKeyboardNow(view) }
        } else {
            // Try to find a window token from the current activity
            val activity = this as? Activity
            // Without a view, only an Activity context can hide the keyboard here, through the
            // token of its content view; any other context does nothing.
            activity
                ?.findViewById<View>(android.R.id.content)
                ?.let { content ->
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(content.windowToken, 0)
                }
        }
    } catch (e: Throwable) {
    }
}

/**
 * Looks for a window token, first from the view and then from the context's window, and hides the
 * soft input with it. The view loses focus even when no token is found.
 */
private fun Context.hideKeyboardNow(view: View) {
    var contextToHideKeyboard: Any = this

    // If the context is a ContextThemeWrapper, use its baseContext.
    if (contextToHideKeyboard is ContextThemeWrapper) {
        // A themed wrapper is not itself an Activity, so its base context is checked instead.
        contextToHideKeyboard = contextToHideKeyboard.baseContext
    }

    var windowToken = view.windowToken
    // A detached view has no token, so the host window's decor view is the fallback.
    if (windowToken == null) {
        // If we cannot get a windowToken from the view, we get it from the given context
        windowToken =
            when (contextToHideKeyboard) {
                is Activity -> contextToHideKeyboard.window?.decorView?.windowToken
                is Fragment -> contextToHideKeyboard.activity?.window?.decorView?.windowToken
                else -> {
                    // No exception is thrown here; the keyboard simply stays as it is.
                    Log.e("Context.hideKeyboard", "This context is not from a activity or fragment and no view was specified")
                    null
                }
            }
    }

    // If we have found a windowToken, we can use it to hide the keyboard
    if (windowToken != null) {
        // This is a hard cast, unlike the safe casts in hideKeyboard, but hideKeyboard's catch
        // still covers the posted call.
        val inputMethodService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodService.hideSoftInputFromWindow(windowToken, 0)
    }

    view.clearFocus()
}

/** Hides the keyboard when the user taps outside an EditText. */
// Set up touch listener for non-text box views to hide keyboard.
@SuppressLint("ClickableViewAccessibility")
fun Context.hideKeyboardWhenTapOutside(view: View) {
    // EditTexts get no listener, so tapping a text field never triggers the hiding.
    if (view !is EditText) {
        // The listener searches the view it is attached to, not the whole screen, for EditTexts
        // whose keyboard should be hidden.
        view.setOnTouchListener { v, event ->
            hideKeyboardInViews(view)
            // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
            false
        }
    }

    // If a layout container, iterate over children and seed recursion.
    if (view is ViewGroup) {
        // Recursing into every child puts a listener on each non-EditText view in the tree.
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            hideKeyboardWhenTapOutside(innerView)
        }
    }
}

val Context.isDebuggable: Boolean
    get() {
        // The infix `and` binds tighter than `!=`, so this is (flags and FLAG_DEBUGGABLE) != 0.
        return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

/** `true` if the device density is less than `xhdpi`. */
val Context.isLowDensity: Boolean
    get() = resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH

fun Context?.isActivityAlive(): Boolean {
    // A null context counts as not alive. A non-Activity context, including a wrapper around an
    // Activity, counts as alive whenever it is not null.
    return when {
        this is Activity -> {
            !isDestroyed && !isFinishing
        }
        else -> this != null
    }
}

/**
 * Walks the whole subtree depth first and hides the keyboard for each EditText found; a leaf view
 * that is not a ViewGroup yields nothing.
 */
private fun Context.hideKeyboardInViews(view: View) {
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            hideKeyboardInViews(innerView)

            if (innerView is EditText) {
                hideKeyboard(innerView)
            }
        }
    }
}

/** Opens the app store page, falling back to the Google Play web page */
fun Context.openStoreListing(packageName: String = this.packageName) {
    // The market scheme is tried first; openUrl returns false only when no activity accepts it or
    // the call throws, and then the web listing is opened.
    if (!openUrl("market://details?id=$packageName")) {
        openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/** Dials the phone in the native dial UI. */
fun Context.dialPhone(phone: String) {
    // The number is placed unescaped after the tel: scheme, and the result of openUri is
    // discarded.
    val uri = Uri.parse("tel:$phone")
    openUri(uri)
}

/** Creates a simple `PopupMenu` with the current context. */
fun Context.createPopupMenu(anchor: View): PopupMenu {
    return PopupMenu(this, anchor)
}

/**
 * Presents an In-App Review dialog to the user for them to rate the app internally without them having to exit the app.
 *
 * @param downloadInPlayIfFailed when `true`, the store listing is not opened as a fallback if the flow fails.
 * @param onSuccess callback indicating the review flow request completed successfully.
 * @param onError callback indicating the review flow request completed with an error.
 * @param onlyLaunchReviewInPlayIfFailed callback indicating the review flow request failed.
 */
fun Context.requestAppReview(
    downloadInPlayIfFailed: Boolean = false,
    onSuccess: (() -> Unit)? = null,
    onError: ((Exception?) -> Unit)? = null,
    onlyLaunchReviewInPlayIfFailed: ((Exception) -> Unit)? = null
) {
    // Both the request and the launch are asynchronous Play Core tasks; every outcome is reported
    // through the listeners below.
    val reviewManager = ReviewManagerFactory.create(this)
    val request = reviewManager.requestReviewFlow()

    // The complete listener sees both success and failure of the request; the failure listener
    // added after it also runs on failure.
    request.addOnCompleteListener {
        if (it.isSuccessful) {
            val reviewInfo = it.result
            // Launching the flow needs an Activity; for any other context flow is null.
            val flow = (this as? Activity)?.let { activity ->
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }

            // addOnFailureListener returns a non-null task, so the run block below executes only
            // when flow is null, that is, when the context is not an Activity.
            flow?.addOnFailureListener { e ->
                Log.d("RATE", e.toString())

                // The cast cannot fail, because a non-null flow exists only for an Activity
                // context.
                val activity = this as Activity
                if (!downloadInPlayIfFailed) {
                    activity.openStoreListing()
                }
            } ?: kotlin.run {
                if (!downloadInPlayIfFailed) {
                    openStoreListing()
                }
            }

            // This runs once the request succeeds, before the launched flow finishes, so it also
            // runs if the launch later fails.
            onSuccess?.invoke()
        } else {
            // On a failed request, both this branch and the failure listener below run, so
            // openStoreListing can be called twice.
            Log.d("RATE", it.exception.toString())

            if (!downloadInPlayIfFailed) {
                openStoreListing()
            }

            onError?.invoke(it.exception)
        }
    }.addOnFailureListener {
        // Handles the failed request a second time, apart from the complete listener.
        Log.d("RATE", it.toString())
        if (!downloadInPlayIfFailed) {
            openStoreListing()
        }
        onlyLaunchReviewInPlayIfFailed?.invoke(it)
    }
}

/**
 * Returns the asset's lines joined with '\n' and without a trailing newline, or null on any
 * exception.
 */
fun Context.readAssetText(path: String): String? =
    try {
        // The first line seeds the builder; an empty asset makes readLine return null, which
        // StringBuilder's constructor rejects, so the result is null.
        assets.open(path).use { stream ->
            BufferedReader(InputStreamReader(stream)).use { r ->
                StringBuilder(r.readLine()).also { sb ->
                    while (true) {
                        val line = r.readLine() ?: break
                        sb.append('\n').append(line)
                    }
                }.toString()
            }
        }
    } catch (e: Exception) {
        null
    }

/**
 * Returns true once startActivity returns. Only ActivityNotFoundException becomes false; any other
 * exception reaches the caller.
 */
fun Context.openUri(uri: Uri, type: String? = null) = try {
    Intent(Intent.ACTION_VIEW).run {
        // With a MIME type, setDataAndType sets data and type together; without one, only the data
        // is set.
        when (type) {
            null -> data = uri
            else -> setDataAndType(uri, type)
        }
        startActivity(this)
    }
    true
} catch (e: ActivityNotFoundException) {
    // No activity can handle the intent
    false
}

/**
 * runCatching turns every exception, including those thrown by Uri.parse or startActivity, into
 * false.
 */
fun Context.openUrl(url: String, type: String? = null) =
    runCatching { openUri(Uri.parse(url), type) }.getOrDefault(false)
/**
 * Changes the shared resources configuration of this context in place, together with its display
 * metrics.
 */
private fun Context.setLocaleLegacy(locale: Locale) {
    val conf: Configuration = this.resources.configuration
    conf.setLocale(locale)
    this.resources
        .updateConfiguration(conf, this.resources.displayMetrics)
}

@TargetApi(24)
private fun Context.setLocaleApi24(locale: Locale) {
    // Sets the locale directly on the live configuration object and then applies that same object.
    this.resources.configuration.setLocale(locale)
    this.resources.updateConfiguration(this.resources.configuration, this.resources.displayMetrics)
}

/**
 * Example: ("nb", "NO") sets the Locale nb_NO both as the JVM default and on this context's
 * resources.
 */
fun Context.setAppLocale(localeLanguage: String, localeCountry: String) {
    val locale = Locale(localeLanguage, localeCountry)
    // The JVM default changes for the whole process, not only for this context.
    Locale.setDefault(locale)
    // On API 24 and higher the API-24 path is used; both paths end in updateConfiguration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.setLocaleApi24(locale)
    } else {
        this.setLocaleLegacy(locale)
    }
}

fun Context.showAlertDialog(
    title: String? = null,
    message: String? = null,
    items: DialogItems? = null,
    cancelable: Boolean = true,
    negative: DialogButton? = null,
    positive: DialogButton? = null,
    neutral: DialogButton? = null,
    onCancel: DialogInterface.OnCancelListener? = null,
    defaultLayout: Boolean = true,
    messageLineSpacing: Float? = 6f
) {
    // When the activity is finishing or destroyed, nothing is built or shown.
    if (this.isActivityAlive()) {
        val builder = this.createAlertDialog(title, message, items, cancelable, negative, positive, neutral, onCancel)
        // With the default layout, a custom title view from R.layout.dialog_title is given the
        // title, or an empty string when it is null.
        if (defaultLayout) {
            val layoutInflater = LayoutInflater.from(this)
            builder.setCustomViewText(
                layoutInflater,
                R.layout.dialog_title,
                R.id.dialog_title,
                title.orEmpty()
            )
        }
        // The spacing can only be set after show(), because the dialog's views exist from then on;
        // a null spacing just shows the dialog.
        messageLineSpacing?.run {
            val dialog = builder.show()
            dialog.setMessageLineSpacing(messageLineSpacing)
            dialog
        } ?: kotlin.run {
            builder.show()
        }
    }
}

/** Shows the soft keyboard. */
@SuppressLint("InlinedApi")
fun Context.showKeyboard(editText: EditText) {
    // The 100 ms delay on the main looper gives the EditText time to attach and become focusable
    // before it is asked for focus.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({
        // The soft input is only requested when focus was actually gained.
        if (editText.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }, 100)
}

fun Context.launchActivity(
    destinationActivity: Class<out Activity>,
    data: Uri? = null,
    extras: Bundle? = null,
    newTask: Boolean = false
) {
    val intent = Intent(this, destinationActivity)
    data?.let { intent.data = it }
    extras?.let { intent.putExtras(it) }
    // Together the flags start the activity in a new task and clear any existing one, so it
    // becomes the only activity there.
    if (newTask) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(intent)
}

/** Whether notifications are enabled for this app. */
fun Context.areNotificationsEnabled(): Boolean =
    NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * String resource ids are resolved with getString; a null id stays null, so no title or message is
 * set.
 */
fun Context.createAlertDialogFromResources(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: DialogItems? = null,
    cancelable: Boolean = true,
    negative: DialogButton? = null,
    positive: DialogButton? = null,
    neutral: DialogButton? = null,
    onCancel: DialogInterface.OnCancelListener? = null
): AlertDialog.Builder = this.createAlertDialog(
    title?.let { getString(it) },
    message?.let { getString(it) },
    items,
    cancelable,
    negative,
    positive,
    neutral,
    onCancel
)

/**
 * Returns an unshown builder, so the caller can customise it further before showing it.
 */
fun Context.createAlertDialog(
    title: String? = null,
    message: String? = null,
    items: DialogItems? = null,
    cancelable: Boolean = true,
    negative: DialogButton? = null,
    positive: DialogButton? = null,
    neutral: DialogButton? = null,
    onCancel: DialogInterface.OnCancelListener? = null
): AlertDialog.Builder {
    val builder = AlertDialog.Builder(this)
    title?.let(builder::setTitle)
    message?.let(builder::setMessage)
    // The items are copied into an array, and their own listener gets the clicked index.
    items?.apply {
        builder.setItems(this.items.toTypedArray(), listener)
    }
    builder.setCancelable(cancelable)
    // Buttons may carry a resource id or plain text; any other DialogButton subtype adds no
    // button.
    positive?.apply {
        when (this) {
            is ResourceDialogButton -> builder.setPositiveButton(resId, listener)
            is TextDialogButton -> builder.setPositiveButton(text, listener)
            else -> run { }
        }
    }
    negative?.apply {
        when (this) {
            is ResourceDialogButton -> builder.setNegativeButton(resId, listener)
            is TextDialogButton -> builder.setNegativeButton(text, listener)
            else -> run { }
        }
    }
    neutral?.apply {
        when (this) {
            is ResourceDialogButton -> builder.setNeutralButton(resId, listener)
            is TextDialogButton -> builder.setNeutralButton(text, listener)
            else -> run { }
        }
    }
    // A null onCancel is passed through as it is.
    builder.setOnCancelListener(onCancel)
    return builder
}

// Toggles between showing and hiding the keyboard.
fun Context.toggleKeyboard() {
    // Nothing happens if the input method service is not available.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.toggleSoftInput(
        InputMethodManager.SHOW_IMPLICIT,
        0
    )
}

/**
 * Any failure is printed and gives 0, which as an ARGB colour is fully transparent.
 */
fun Context.getColorCompat(color: Int): Int = try {
    ContextCompat.getColor(this, color)
} catch (e: Throwable) {
    e.printStackTrace()
    0
}

/**
 * Only a missing resource gives null; other exceptions reach the caller.
 */
fun Context.getDrawableCompat(@DrawableRes res: Int): Drawable? = try {
    ContextCompat.getDrawable(this, res)
} catch (e: Resources.NotFoundException) {
    null
}

/**
 * If the package info cannot be found, the error is printed and an empty string is returned.
 */
fun Context.getAppVersionName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

/** Loads a bitmap synchronously with [Glide]. */
fun Context.loadBitmap(uri: Uri, @Px width: Int? = null, @Px height: Int? = null): Bitmap? {
    // The call blocks the calling thread until Glide finishes loading, and it returns null when
    // isActivityAlive is false.
    return takeIf { isActivityAlive() }
        ?.let(Glide::with)
        ?.asBitmap()
        ?.load(uri)
        ?.let {
            // A target size is used only when both width and height are given; with one or none,
            // submit() is called without a size.
            if (width != null && height != null) {
                it.submit(width, height).get()
            } else {
                it.submit().get()
            }
        }
}

/** Returns the app's Android Id. */
@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

/** Returns the device's name. */
val deviceName: String
    get() {
        // Example: manufacturer "acme" and model "X1" give "${"acme".capitalizeWords()} X1"; the
        // contains check is case-sensitive.
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        if (model.contains(manufacturer)) {
            return model.capitalizeWords()
        }

        return "${manufacturer.capitalizeWords()} $model"
    }
/**
 * An unknown name gives id 0, and getDrawableCompat turns it into null.
 */
fun Context.getDrawableByName(res: String): Drawable? = getDrawableCompat(getDrawableId(res))

/** Gets a mipmap by name. */
fun Context.getMipmapByName(res: String): Drawable? = getDrawableCompat(getMipmapId(res))

/**
 * Returns 0 when no resource of that type and name exists in this package.
 */
fun Context.getResourceIdByName(res: String, type: String): Int {
    return try {
        // The name is reduced with toFileBaseName before the lookup.
        val name = res.toFileBaseName()
        // getIdentifier returns 0 for an unknown name instead of throwing.
        resources.getIdentifier(name, type, packageName)
    } catch (e: Resources.NotFoundException) {
        0
    }
}

fun Context.getDrawableId(res: String): Int = getResourceIdByName(res, "drawable")

fun Context.getMipmapId(res: String): Int = getResourceIdByName(res, "mipmap")

/**
 * Reads the platform's internal status_bar_height dimen id by reflection; any failure is printed
 * and the height stays 0.
 */
fun Context.getStatusBarHeight(): Int {
    var statusBarHeight = 0
    try {
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val any = clazz.newInstance()
        val field = clazz.getField("status_bar_height")
        val value = field.get(any)
        // A null field value gives id 0, whose getDimensionPixelSize lookup throws and is caught,
        // so the result is 0.
        val dimen = if (value == null) 0 else Integer.parseInt(value.toString())
        statusBarHeight = resources.getDimensionPixelSize(dimen)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return statusBarHeight
}

/**
 * Returns "packageName=versionName" for the first WebView package found, or null when neither is
 * installed or there is no package manager.
 */
fun Context.getWebViewPackageInfo(): String? {
    val pm = this.packageManager
    return if (pm == null) {
        null
    } else {
        val packageInfo =
            try {
                // The package name com.google.android.webview is tried first, then
                // com.android.webview; any Throwable moves on to the next or ends in null.
                pm.getPackageInfo("com.google.android.webview", 0)
            } catch (t: Throwable) {
                try {
                    pm.getPackageInfo("com.android.webview", 0)
                } catch (t2: Throwable) {
                    null
                }
            }
        if (packageInfo == null) {
            null
        } else {
            "${packageInfo.packageName}=${packageInfo.versionName}"
        }
    }
}
