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
 * View binding of layout/pending_guest_item.xml, written by hand in the shape of a generated one.
 */
class PendingGuestItemBinding(
    private val rootView: LinearLayout,
    @JvmField val texts: LinearLayout,
    @JvmField val fullName: TextView,
    @JvmField val email: TextView,
    @JvmField val rejectButton: ImageView,
    @JvmField val confirmButton: ImageView,
) : ViewBinding {

    /**
     * Returns the root typed as LinearLayout rather than View.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PendingGuestItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PendingGuestItemBinding {
            val root = inflater.inflate(R.layout.pending_guest_item, parent, false)
            // With a null parent the safe call skips addView, so the row stays detached even when
            // attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PendingGuestItemBinding = PendingGuestItemBinding(
            root as LinearLayout,
            required(root, R.id.texts),
            required(root, R.id.fullName),
            required(root, R.id.email),
            required(root, R.id.rejectButton),
            required(root, R.id.confirmButton),
        )

        /**
         * Only presence is checked here. The view's class is checked where bind passes the result
         * to the constructor.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
