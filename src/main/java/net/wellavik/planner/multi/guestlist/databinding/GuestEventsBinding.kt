package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/guest_events.xml, written by hand in the shape of a generated one.
 */
class GuestEventsBinding(
    private val rootView: FrameLayout,
    @JvmField val recycler: RecyclerView,
) : ViewBinding {

    /**
     * Returns the FrameLayout root passed in by bind. The binding never replaces it.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GuestEventsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestEventsBinding {
            val root = inflater.inflate(R.layout.guest_events, parent, false)
            // With attachToParent true and a non-null parent, addView appends the root as the
            // parent's last child.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): GuestEventsBinding = GuestEventsBinding(
            root as FrameLayout,
            required(root, R.id.recycler),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
