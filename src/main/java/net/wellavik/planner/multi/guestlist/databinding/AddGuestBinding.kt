/*
 * Gives typed access to the views of the add-guest layout. inflate builds the view tree and passes
 * it to bind, which looks up each child by ID once and throws if one is missing. The
 * addGuestLayout child is wrapped by AddGuestInputBinding.bind, so that row's own children are
 * checked in the same pass.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/add_guest.xml, written by hand in the shape of a generated one.
 */
class AddGuestBinding(
    private val rootView: LinearLayout,
    @JvmField val topDivider: View,
    @JvmField val tvAddGuest: TextView,
    @JvmField val addGuestLayout: AddGuestInputBinding,
    @JvmField val view: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddGuestBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddGuestBinding {
            // Inflating with attach set to false still lets a non-null parent supply layout
            // params, and attaching is left to the next line.
            val root = inflater.inflate(R.layout.add_guest, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are evaluated left to right, so if tvAddGuest and view are both missing, the
         * exception names tvAddGuest.
         */
        @JvmStatic
        fun bind(root: View): AddGuestBinding = AddGuestBinding(
            root as LinearLayout,
            required(root, R.id.topDivider),
            required(root, R.id.tvAddGuest),
            AddGuestInputBinding.bind(required(root, R.id.addGuestLayout)),
            required(root, R.id.view),
        )

        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
