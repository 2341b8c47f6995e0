/*
 * Binds the login merge layout: an email field and a password field, a submit button, two social
 * sign-in buttons and three text labels. inflate adds the children straight into the caller's
 * parent. bind resolves every view under that parent, and the parent also becomes the binding's
 * root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/login_view.xml, written by hand in the shape of a generated one.
 */
class LoginViewBinding(
    private val rootView: ViewGroup,
    @JvmField val subtitle: TextView,
    @JvmField val loginEmail: GPEditText,
    @JvmField val loginPassword: GPEditText,
    @JvmField val loginResetPassword: TextView,
    @JvmField val loginSubmit: GPButton,
    @JvmField val loginFacebookSignin: GPButton,
    @JvmField val loginGoogleSignin: GPButton,
    @JvmField val cancel: TextView,
) : ViewBinding {

    /**
     * Returns the parent given to inflate or bind, which holds these views but was not created by
     * this layout.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LoginViewBinding {
            inflater.inflate(R.layout.login_view, parent)
            // The lookup searches the whole tree under parent, so these ids must not repeat
            // anywhere else under the same parent.
            return bind(parent)
        }

        @JvmStatic
        fun bind(root: View): LoginViewBinding = LoginViewBinding(
            root as ViewGroup,
            required(root, R.id.subtitle),
            required(root, R.id.loginEmail),
            required(root, R.id.loginPassword),
            required(root, R.id.loginResetPassword),
            required(root, R.id.loginSubmit),
            required(root, R.id.loginFacebookSignin),
            required(root, R.id.loginGoogleSignin),
            required(root, R.id.cancel),
        )

        /**
         * Fails at once with a NullPointerException naming the absent id, so no field is ever left
         * null.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
