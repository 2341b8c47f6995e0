/*
 * Binds a merge layout with two buttons and a login label. inflate merges the views into the
 * caller's parent, and bind resolves them under that parent, which is also the root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/signup_steps_home_view.xml, written by hand in the shape of a generated one.
 */
class SignupStepsHomeViewBinding(
    private val rootView: ViewGroup,
    @JvmField val gettingMarried: GPButton,
    @JvmField val imGuest: GPButton,
    @JvmField val login: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SignupStepsHomeViewBinding {
            inflater.inflate(R.layout.signup_steps_home_view, parent)
            return bind(parent)
        }

        /**
         * The login field reads R.id.signupStepsLogin; because the field name and the id differ,
         * the layout's id must stay as written here.
         */
        @JvmStatic
        fun bind(root: View): SignupStepsHomeViewBinding = SignupStepsHomeViewBinding(
            root as ViewGroup,
            required(root, R.id.gettingMarried),
            required(root, R.id.imGuest),
            required(root, R.id.signupStepsLogin),
        )

        /**
         * An absent id throws NullPointerException naming it before the binding is built.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
