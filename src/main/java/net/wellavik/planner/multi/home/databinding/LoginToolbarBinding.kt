/*
 * Gives typed access to the login toolbar's login and sign-up buttons. Both inflate overloads
 * build layout/login_toolbar.xml and pass its root to bind, which looks each button up by id.
 */
package net.wellavik.planner.multi.home.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.planner.multi.home.R

/** View binding of layout/login_toolbar.xml, written by hand in the shape of a generated one. */
class LoginToolbarBinding(
    private val rootView: LinearLayout,
    @JvmField val loginButton: GPButton,
    @JvmField val signUpButton: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginToolbarBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginToolbarBinding {
            // Inflating against parent without attaching gives the root its layout parameters. The
            // root is attached on the next line only when asked, and never when parent is null.
            val root = inflater.inflate(R.layout.login_toolbar, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): LoginToolbarBinding = LoginToolbarBinding(
            root as LinearLayout,
            required(root, R.id.loginButton),
            required(root, R.id.signUpButton),
        )

        /**
         * A child missing from the layout throws NullPointerException with its resource name, so
         * bind fails at once instead of leaving a field null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
