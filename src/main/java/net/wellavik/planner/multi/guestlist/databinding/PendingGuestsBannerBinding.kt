package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/pending_guests_banner.xml, written by hand in the shape of a generated one.
 */
class PendingGuestsBannerBinding(
    private val rootView: LinearLayout,
    @JvmField val pendingNumberTextView: TextView,
    @JvmField val messageTextView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PendingGuestsBannerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PendingGuestsBannerBinding {
            val root = inflater.inflate(R.layout.pending_guests_banner, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PendingGuestsBannerBinding = PendingGuestsBannerBinding(
            root as LinearLayout,
            required(root, R.id.pendingNumberTextView),
            required(root, R.id.messageTextView),
        )

        /**
         * The message uses getResourceName, so a missing view is reported by name rather than by
         * number.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
