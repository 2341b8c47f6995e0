/*
 * Binds the text field and progress bar of the add-guest input row. Besides its own inflate path,
 * bind is called from AddGuestBinding with the included row's root, so addGuestInput and
 * loadingInput must be present under that included view as well.
 */
package net.wellavik.planner.multi.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.guestlist.R

/**
 * View binding of layout/add_guest_input.xml, written by hand in the shape of a generated one.
 */
class AddGuestInputBinding(
    private val rootView: LinearLayout,
    @JvmField val addGuestInput: EditText,
    @JvmField val loadingInput: ProgressBar,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddGuestInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddGuestInputBinding {
            val root = inflater.inflate(R.layout.add_guest_input, parent, false)
            // With attachToParent true and no parent, the ?. skips attaching and the view is
            // returned unattached, without an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): AddGuestInputBinding = AddGuestInputBinding(
            root as LinearLayout,
            required(root, R.id.addGuestInput),
            required(root, R.id.loadingInput),
        )

        /**
         * findViewById searches root and all its descendants, and a null result becomes a
         * NullPointerException whose message holds the resource name of the missing ID.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
