/*
 * Wraps the add-guest button layout, a FrameLayout holding a single TextView, so callers reach the
 * label without calling findViewById. Both inflate overloads end in bind, which casts the root and
 * looks up addGuestButtonText.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/add_guest_button.xml, written by hand in the shape of a generated one.
 */
class AddGuestButtonBinding(
    private val rootView: FrameLayout,
    @JvmField val addGuestButtonText: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddGuestButtonBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddGuestButtonBinding {
            val root = inflater.inflate(R.layout.add_guest_button, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * root must be a FrameLayout, and any other root type throws ClassCastException before the
         * child lookup runs.
         */
        @JvmStatic
        fun bind(root: View): AddGuestButtonBinding = AddGuestButtonBinding(
            root as FrameLayout,
            required(root, R.id.addGuestButtonText),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
