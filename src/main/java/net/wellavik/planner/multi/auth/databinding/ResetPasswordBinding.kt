/*
 * Wraps the inflated reset password layout, holding its root and nine child views as Java-visible
 * fields. The inflate overloads build the view tree, optionally add it to a parent and pass it to
 * bind. bind finds every view by id through required and fails at once if any is absent.
 */
package net.wellavik.planner.multi.auth.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.auth.R

/**
 * View binding of layout/reset_password.xml, written by hand in the shape of a generated one.
 */
class ResetPasswordBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val contentStep1: LinearLayout,
    @JvmField val subtitle: TextView,
    @JvmField val resetEmail: GPEditText,
    @JvmField val submit: GPButton,
    @JvmField val contentStep2: LinearLayout,
    @JvmField val success: TextView,
    @JvmField val confirmation: TextView,
    @JvmField val back: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ResetPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ResetPasswordBinding {
            // Inflating against parent with attach false still gives the root layout params from
            // parent; it is added by hand only when asked, and never to a null parent.
            val root = inflater.inflate(R.layout.reset_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ResetPasswordBinding = ResetPasswordBinding(
            root as LinearLayout,
            required(root, R.id.toolbar),
            required(root, R.id.contentStep1),
            required(root, R.id.subtitle),
            required(root, R.id.resetEmail),
            required(root, R.id.submit),
            required(root, R.id.contentStep2),
            required(root, R.id.success),
            required(root, R.id.confirmation),
            required(root, R.id.back),
        )

        /**
         * A missing view fails here with the resource name of its id, instead of as a null field
         * found later.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
