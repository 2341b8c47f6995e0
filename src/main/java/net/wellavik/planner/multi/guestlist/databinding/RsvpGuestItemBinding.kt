/*
 * Binds one guest row of the RSVP picker: the check box, the name and email texts and the
 * edit-email button. The texts container is bound as well as its two children, so the container
 * and each text can be reached separately.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.ui.views.check.SquareCheckView

/**
 * View binding of layout/rsvp_guest_item.xml, written by hand in the shape of a generated one.
 */
class RsvpGuestItemBinding(
    private val rootView: LinearLayout,
    @JvmField val guestCheck: SquareCheckView,
    @JvmField val texts: LinearLayout,
    @JvmField val guestName: TextView,
    @JvmField val guestEmail: TextView,
    @JvmField val editEmailButton: ImageView,
) : ViewBinding {

    /**
     * Returns the row's LinearLayout, which a list uses as the item view.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RsvpGuestItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RsvpGuestItemBinding {
            // When the parent adds children itself, as a RecyclerView does, attachToParent must be
            // false: a view that already has a parent can't be added to another.
            val root = inflater.inflate(R.layout.rsvp_guest_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RsvpGuestItemBinding = RsvpGuestItemBinding(
            root as LinearLayout,
            required(root, R.id.guestCheck),
            required(root, R.id.texts),
            required(root, R.id.guestName),
            required(root, R.id.guestEmail),
            required(root, R.id.editEmailButton),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
