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
 * View binding of layout/guest_group.xml, written by hand in the shape of a generated one.
 */
class GuestGroupBinding(
    private val rootView: LinearLayout,
    @JvmField val arrowIv: ImageView,
    @JvmField val titleGuest: TextView,
    @JvmField val itemGuestCount: TextView,
    @JvmField val ivEdit: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuestGroupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestGroupBinding {
            val root = inflater.inflate(R.layout.guest_group, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): GuestGroupBinding = GuestGroupBinding(
            root as LinearLayout,
            required(root, R.id.arrowIv),
            required(root, R.id.titleGuest),
            required(root, R.id.itemGuestCount),
            required(root, R.id.ivEdit),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
