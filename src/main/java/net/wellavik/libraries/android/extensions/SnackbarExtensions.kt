/*
 * Builds a Snackbar on a CoordinatorLayout with optional text colour, background tint, start icon,
 * action and callback, and returns it without calling show(). It repeats the styling steps of
 * View.makeSnackbar.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction

fun CoordinatorLayout.makeSnackbar(
    title: String,
    textColor: Int? = null,
    backgroundColor: Int? = null,
    action: SnackbarAction? = null,
    iconRes: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar {
    val snackbar = Snackbar.make(this, title, duration)
    textColor?.let {
        val color = snackbar.context.getColorCompat(it)
        // The message TextView is found by Material's snackbar_text id; if the cast fails, the
        // colour is skipped without error.
        val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView
        textView?.setTextColor(color)
    }
    backgroundColor?.let {
        snackbar.setBackgroundTint(snackbar.context.getColorCompat(it))
    }
    iconRes?.let {
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView)?.let { textView ->
            textView.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
            val dpPadding = 8
            // 8 dp is converted to pixels by density and truncated, e.g. density 1.5 gives 12 px
            // between icon and text.
            val pxPadding = (dpPadding * resources.displayMetrics.density).toInt()
            textView.compoundDrawablePadding = pxPadding
        }
    }
    action?.let {
        snackbar.setAction(it.label, { _ -> it.callback() })
    }
    callback?.let {
        snackbar.addCallback(it)
    }
    return snackbar
}
