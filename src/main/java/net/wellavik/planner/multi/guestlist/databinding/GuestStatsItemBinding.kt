package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/guest_stats_item.xml, written by hand in the shape of a generated one.
 */
class GuestStatsItemBinding(
    private val rootView: LinearLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvCount: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuestStatsItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestStatsItemBinding {
            val root = inflater.inflate(R.layout.guest_stats_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): GuestStatsItemBinding = GuestStatsItemBinding(
            root as LinearLayout,
            required(root, R.id.ivIcon),
            required(root, R.id.tvTitle),
            required(root, R.id.tvCount),
        )

        /**
         * A view found under the ID but of another class is not caught here. The unchecked generic
         * result fails only when it is cast to the constructor's parameter type in bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
