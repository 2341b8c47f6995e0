/*
 * Gives typed access to the event detail header: a card, a content LinearLayout, a cutout view,
 * the event icon and three count labels for guests, attending and declined. inflate creates the
 * tree and bind resolves all seven children up front. Later code can then set the icon and the
 * counts through these fields without further lookups.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/event_detail_header.xml, written by hand in the shape of a generated one.
 */
class EventDetailHeaderBinding(
    private val rootView: FrameLayout,
    @JvmField val cvHeader: MaterialCardView,
    @JvmField val headerContent: LinearLayout,
    @JvmField val cutoutView: View,
    @JvmField val ivEventIcon: ImageView,
    @JvmField val tvGuestCount: TextView,
    @JvmField val tvAttendingCount: TextView,
    @JvmField val tvDeclinedCount: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EventDetailHeaderBinding = inflate(inflater, null, false)

        /**
         * Attaches only when attachToParent is true and parent is non-null. With false, the view
         * is returned detached even if a parent was given.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EventDetailHeaderBinding {
            val root = inflater.inflate(R.layout.event_detail_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout or the cast throws. The seven lookups then run in the
         * order declared.
         */
        @JvmStatic
        fun bind(root: View): EventDetailHeaderBinding = EventDetailHeaderBinding(
            root as FrameLayout,
            required(root, R.id.cvHeader),
            required(root, R.id.headerContent),
            required(root, R.id.cutoutView),
            required(root, R.id.ivEventIcon),
            required(root, R.id.tvGuestCount),
            required(root, R.id.tvAttendingCount),
            required(root, R.id.tvDeclinedCount),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
