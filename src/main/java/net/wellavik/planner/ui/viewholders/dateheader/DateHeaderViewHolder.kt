/*
 * Builds a date header row in code: a full-width, centered TextView themed with dialogTheme.
 * bindDate fills it with the formatted date and an accessibility description.
 */
package net.wellavik.planner.ui.viewholders.dateheader

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.base.extensions.formatDatePattern
import net.wellavik.planner.ui.R
import java.util.Date

class DateHeaderViewHolder(context: Context) : RecyclerView.ViewHolder(TextView(ContextThemeWrapper(
    context,
    R.style.dialogTheme
))) {
    init {
        context.resources.getDimensionPixelOffset(R.dimen.itemPadding).apply {
            // Applies the same itemPadding offset to all four sides.
            itemView!!.setPadding(this, this, this, this)
        }
        itemView!!.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        (itemView as TextView).gravity = Gravity.CENTER
    }

    fun bindDate(date: Date?) {
        (itemView as TextView).apply {
            // A null date sets null text, so the header shows no date.
            text = date?.formatDatePattern("MMMM dd, yyyy")
            // The description is the resource string, a space, and the text just set.
            contentDescription = resources.getString(R.string.dateHeaderDescription) + " " + text
        }
    }
}
