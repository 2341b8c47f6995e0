/*
 * Holds the profile dialog's views from layout/profile_dialog.xml: the photo, the name, details,
 * website and date texts, and the edit and search-vendors buttons. inflate builds the layout and
 * passes its root to bind, which finds all seven views by id in the constructor's order.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.multi.home.R

/** View binding of layout/profile_dialog.xml, written by hand in the shape of a generated one. */
class ProfileDialogBinding(
    private val rootView: LinearLayout,
    @JvmField val profilePhoto: ImageView,
    @JvmField val profileName: TextView,
    @JvmField val profileDetails: TextView,
    @JvmField val profileWebsite: TextView,
    @JvmField val profileDate: TextView,
    @JvmField val profileEdit: Button,
    @JvmField val profileSearchVendors: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProfileDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileDialogBinding {
            // Inflation itself never attaches, but parent still supplies layout parameters.
            // attachToParent is applied by hand on the next line.
            val root = inflater.inflate(R.layout.profile_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments follow the constructor's order. The root must be a LinearLayout, or the cast
         * throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): ProfileDialogBinding = ProfileDialogBinding(
            root as LinearLayout,
            required(root, R.id.profilePhoto),
            required(root, R.id.profileName),
            required(root, R.id.profileDetails),
            required(root, R.id.profileWebsite),
            required(root, R.id.profileDate),
            required(root, R.id.profileEdit),
            required(root, R.id.profileSearchVendors),
        )

        /**
         * A missing view throws NullPointerException with the id's resource name, so bind either
         * fills all seven fields or makes no binding at all.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
