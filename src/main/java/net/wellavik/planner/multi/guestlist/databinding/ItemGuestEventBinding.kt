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
 * View binding of layout/item_guest_event.xml, written by hand in the shape of a generated one.
 */
class ItemGuestEventBinding(
    private val rootView: LinearLayout,
    @JvmField val ivHolderGuestEventIcon: ImageView,
    @JvmField val titleView: TextView,
    @JvmField val subtitleView: TextView,
) : ViewBinding {

    /**
     * Exposes the private root, typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemGuestEventBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemGuestEventBinding {
            val root = inflater.inflate(R.layout.item_guest_event, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ItemGuestEventBinding = ItemGuestEventBinding(
            root as LinearLayout,
            required(root, R.id.ivHolderGuestEventIcon),
            required(root, R.id.titleView),
            required(root, R.id.subtitleView),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
