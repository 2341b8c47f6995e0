/*
 * Binds header_countdown: a married text, four value texts for days, hours, minutes and seconds,
 * and four matching copy texts. CardHeaderBinding binds it from its included countdownView, and
 * inflate serves standalone use. In both cases bind looks up the nine children by ID and throws a
 * NullPointerException on the first missing one.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/header_countdown.xml, written by hand in the shape of a generated one. */
class HeaderCountdownBinding(
    private val rootView: LinearLayout,
    @JvmField val married: TextView,
    @JvmField val daysValue: TextView,
    @JvmField val hoursValue: TextView,
    @JvmField val minutesValue: TextView,
    @JvmField val secondsValue: TextView,
    @JvmField val daysCopy: TextView,
    @JvmField val hoursCopy: TextView,
    @JvmField val minutesCopy: TextView,
    @JvmField val secondsCopy: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderCountdownBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderCountdownBinding {
            val root = inflater.inflate(R.layout.header_countdown, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind receives the layout's own root, since the inflater never attaches it during
            // inflation.
            return bind(root)
        }

        /**
         * All nine arguments are TextViews, so a swap compiles and runs: passing daysCopy before
         * daysValue would bind each view to the other's field. The order must follow the
         * constructor by hand.
         */
        @JvmStatic
        fun bind(root: View): HeaderCountdownBinding = HeaderCountdownBinding(
            root as LinearLayout,
            required(root, R.id.married),
            required(root, R.id.daysValue),
            required(root, R.id.hoursValue),
            required(root, R.id.minutesValue),
            required(root, R.id.secondsValue),
            required(root, R.id.daysCopy),
            required(root, R.id.hoursCopy),
            required(root, R.id.minutesCopy),
            required(root, R.id.secondsCopy),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
