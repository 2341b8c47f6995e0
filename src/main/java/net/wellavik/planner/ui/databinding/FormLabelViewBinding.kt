/*
 * Binds the placeholder text and the vSeparator view of the form_label_view layout to fields whose
 * types are fixed at construction, with bind as the single place where lookups happen.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/form_label_view.xml, written by hand in the shape of a generated one.
 */
class FormLabelViewBinding(
    private val rootView: LinearLayout,
    @JvmField val placeholder: TextView,
    @JvmField val vSeparator: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormLabelViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormLabelViewBinding {
            // Root is inflated with parent for its layout params but not attached here; the next
            // line attaches it only when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.form_label_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormLabelViewBinding = FormLabelViewBinding(
            root as LinearLayout,
            required(root, R.id.placeholder),
            required(root, R.id.vSeparator),
        )

        /**
         * T is inferred from the constructor parameter that each result fills.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
