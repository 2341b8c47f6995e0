/*
 * Binds the first register step, a merge layout with three text fields, a role drop-down, a next
 * button, and cancel and login labels. inflate merges these views into the caller's parent. bind
 * then finds each of them under that parent, which also serves as the binding's root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/register_step1_view.xml, written by hand in the shape of a generated one.
 */
class RegisterStep1ViewBinding(
    private val rootView: ViewGroup,
    @JvmField val name: GPEditText,
    @JvmField val email: GPEditText,
    @JvmField val password: GPEditText,
    @JvmField val role: GPDropDown,
    @JvmField val next: GPButton,
    @JvmField val cancel: TextView,
    @JvmField val login: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RegisterStep1ViewBinding {
            // A merge layout cannot be inflated without a parent to attach to, so parent here is
            // required and non-null.
            inflater.inflate(R.layout.register_step1_view, parent)
            return bind(parent)
        }

        /**
         * The login field is bound to R.id.step1Login, not R.id.login, so the layout must keep
         * that id. A cast of root to a non-ViewGroup throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): RegisterStep1ViewBinding = RegisterStep1ViewBinding(
            root as ViewGroup,
            required(root, R.id.name),
            required(root, R.id.email),
            required(root, R.id.password),
            required(root, R.id.role),
            required(root, R.id.next),
            required(root, R.id.cancel),
            required(root, R.id.step1Login),
        )

        /**
         * An absent id throws NullPointerException with its resource name before any binding
         * object exists.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
