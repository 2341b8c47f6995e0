/*
 * Binds the reset-password merge layout, which holds two content blocks. The first has a subtitle,
 * an email field, a reset button and a cancel label; the second has success and confirmation
 * labels and a back button. inflate merges the views into the caller's parent, and bind finds
 * every one of them under that parent.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/onboarding_reset_password.xml, written by hand in the shape of a generated one.
 */
class ResetPasswordBinding(
    private val rootView: ViewGroup,
    @JvmField val contentStep1: LinearLayout,
    @JvmField val subtitle: TextView,
    @JvmField val resetEmail: GPEditText,
    @JvmField val reset: GPButton,
    @JvmField val cancel: TextView,
    @JvmField val contentStep2: LinearLayout,
    @JvmField val success: TextView,
    @JvmField val confirmation: TextView,
    @JvmField val back: GPButton,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ResetPasswordBinding {
            // Attaching here is required for a merge layout; the views go straight into parent,
            // which bind then uses as the root.
            inflater.inflate(R.layout.onboarding_reset_password, parent)
            return bind(parent)
        }

        /**
         * Both steps' views are bound in one pass, so both content blocks and all their children
         * must be present for bind to succeed.
         */
        @JvmStatic
        fun bind(root: View): ResetPasswordBinding = ResetPasswordBinding(
            root as ViewGroup,
            required(root, R.id.contentStep1),
            required(root, R.id.subtitle),
            required(root, R.id.resetEmail),
            required(root, R.id.reset),
            required(root, R.id.cancel),
            required(root, R.id.contentStep2),
            required(root, R.id.success),
            required(root, R.id.confirmation),
            required(root, R.id.back),
        )

        /**
         * An absent id throws NullPointerException with its resource name, so a partly bound
         * object is never returned.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
