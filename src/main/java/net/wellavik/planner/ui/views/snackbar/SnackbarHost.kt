/*
 * Shows a coloured text bar inside the config's anchor view. The constructor builds a single
 * TextView from the config's type and message. show adds that view to the anchor with the config's
 * gravity and applies the offsets, and dismiss removes it from whatever parent holds it. The
 * view's parent is the only state: isShowing, show and dismiss all read it, so calling show twice
 * never adds the view twice.
 */
package net.wellavik.planner.ui.views.snackbar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.notification.NotificationHelper

/**
 * A bar laid over the [NotificationHelper.Config.anchorView] with a message: the config's own, or
 * the one of its [Type]. It stays until dismissed and can be shown again.
 */
class SnackbarHost(private val config: NotificationHelper.Config) {

    /** Each kind of message with the text it shows when it has none of its own, and its colour. */
    enum class Type(val textRes: Int, val colorRes: Int) {
        /**
         * The 0 marks a type with no text of its own, so a DEFAULT bar without a message shows no
         * text.
         */
        DEFAULT(0, R.color.ui_snackbar_default),
        SUCCESSFUL(R.string.ui_snackbar_successful, R.color.ui_snackbar_successful),
        ERROR(R.string.ui_connection_error_title, R.color.ui_snackbar_error),
        NO_INTERNET(R.string.ui_connection_error_no_internet_title, R.color.ui_snackbar_error)
    }

    private val view: TextView = TextView(config.anchorView.context).apply {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        setBackgroundColor(ContextCompat.getColor(context, config.type.colorRes))
        // The config's message wins; without one, a textRes of 0 gives null text instead of a
        // failed resource lookup.
        text = config.message ?: config.type.textRes.takeIf { it != 0 }?.let(context::getString)
    }

    fun isShowing(): Boolean = view.parent != null

    fun show() {
        if (!isShowing()) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.gravity)
            config.anchorView.addView(view, params)
        }
        // The offsets are set on every call, not only when the view is first added.
        view.translationX = config.horizontalOffset.toFloat()
        view.translationY = config.verticalOffset.toFloat()
    }

    fun dismiss() {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
