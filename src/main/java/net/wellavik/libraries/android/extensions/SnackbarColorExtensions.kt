package net.wellavik.libraries.android.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a snackbar on the fragment's view in the given colours, with an optional start icon; null
 * while the fragment has no view.
 */
fun Fragment.showSnackbar(
    text: String,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int,
    @DrawableRes iconRes: Int? = null,
): Snackbar? = view?.makeSnackbar(text, textColor, backgroundColor, iconRes = iconRes)?.apply { show() }

/** The same on the activity's content view; null when the activity has none. */
fun Activity.showSnackbar(
    text: String,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int,
    @DrawableRes iconRes: Int? = null,
): Snackbar? = window?.decorView?.findViewById<View>(android.R.id.content)
    ?.makeSnackbar(text, textColor, backgroundColor, iconRes = iconRes)?.apply { show() }

/** Raises the snackbar [offset] pixels above where it shows, e.g. above a bottom navigation bar. */
fun Snackbar.setOffset(offset: Float): Snackbar = apply { view.translationY = -offset }
