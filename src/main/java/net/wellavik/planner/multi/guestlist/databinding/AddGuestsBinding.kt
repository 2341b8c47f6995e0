/*
 * Exposes the btAddGuests button of the add-guests layout, whose root is a FrameLayout. Callers
 * either inflate it or bind an existing tree, and either way the button is resolved once and kept
 * in a field.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/add_guests.xml, written by hand in the shape of a generated one.
 */
class AddGuestsBinding(
    private val rootView: FrameLayout,
    @JvmField val btAddGuests: Button,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddGuestsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddGuestsBinding {
            // The false flag keeps the inflater from attaching. The parent, if given, only shapes
            // the layout params, and attaching is decided by attachToParent below.
            val root = inflater.inflate(R.layout.add_guests, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): AddGuestsBinding = AddGuestsBinding(
            root as FrameLayout,
            required(root, R.id.btAddGuests),
        )

        /**
         * T is inferred from the constructor parameter, so a view with ID btAddGuests that is not
         * a Button fails with ClassCastException at bind.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
