/*
 * Binds the title, the SwitchCompat toggle and the separator of the form_switcher_view layout, so
 * callers read and set the switch through the switcher field once bind has found all three views
 * under the root.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/form_switcher_view.xml, written by hand in the shape of a generated one.
 */
class FormSwitcherViewBinding(
    private val rootView: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val switcher: SwitchCompat,
    @JvmField val vFormSwitcherSeparator: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Same as the full overload with no parent: the root is left detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormSwitcherViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormSwitcherViewBinding {
            val root = inflater.inflate(R.layout.form_switcher_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Accepts a view inflated elsewhere, but it must be a LinearLayout, or the cast throws
         * ClassCastException before any child is looked up.
         */
        @JvmStatic
        fun bind(root: View): FormSwitcherViewBinding = FormSwitcherViewBinding(
            root as LinearLayout,
            required(root, R.id.title),
            required(root, R.id.switcher),
            required(root, R.id.vFormSwitcherSeparator),
        )

        /**
         * A missing ID aborts with the ID's resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
