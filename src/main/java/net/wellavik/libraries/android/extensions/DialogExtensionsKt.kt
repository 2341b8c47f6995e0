/*
 * AlertDialog helpers that adjust message line spacing and use an inflated layout as a custom
 * title.
 */
package net.wellavik.libraries.android.extensions

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

fun AlertDialog.setMessageLineSpacing(lineSpacingInDp: Float?) {
    lineSpacingInDp?.run {
        findViewById<TextView>(android.R.id.message)?.apply {
            // Converts dp to pixels and adds it as extra spacing with multiplier 1, so 4dp at
            // density 2.0 adds 8px.
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this@run, context.resources.displayMetrics), 1f)
        }
    }
}

fun AlertDialog.Builder.setCustomViewText(layoutInflater: LayoutInflater, resource: Int, resourceToSet: Int, text: String) {
    layoutInflater.inflate(resource, null)?.run root@{
        findViewById<View>(resourceToSet)?.let { if (it is TextView) it else null }?.run {
            this.text = text
            this@setCustomViewText.setCustomTitle(this@root)
        }
    }
}
