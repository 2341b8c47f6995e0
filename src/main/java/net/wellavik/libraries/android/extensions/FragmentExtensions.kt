/*
 * Forwards snackbar and sharing requests from a Fragment to its view or host activity. When the
 * fragment has no view, makeSnackbar returns null; when it has no activity, the share calls do
 * nothing.
 */
package net.wellavik.libraries.android.extensions

import android.net.Uri
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction

fun Fragment.makeSnackbar(
    title: String,
    textColor: Int? = null,
    backgroundColor: Int? = null,
    action: SnackbarAction? = null,
    iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar? {
    return view?.makeSnackbar(title, textColor, backgroundColor, action, iconRes, callback, duration)
}

fun Fragment.shareFileWithType(
    dialogTitle: String,
    type: String,
    text: String? = null,
    url: String? = null,
    file: Uri? = null
) {
    activity?.let { it.shareContent(dialogTitle, type, text, url, file) }
}

/**
 * Goes through shareImage, so no MIME type is passed, unlike shareFileWithType.
 */
fun Fragment.shareFile(dialogTitle: String, uriToShare: Uri) {
    activity?.let { activity ->
        activity.shareImage(dialogTitle, uriToShare)
    }
}
