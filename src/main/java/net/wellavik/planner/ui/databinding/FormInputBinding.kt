/*
 * Binds every child the form_input layout needs, seven views from topLabel down to errorLabel,
 * including the editable input, and resolves all of them in one pass through bind, which both
 * inflate overloads call last.
 */
package net.wellavik.planner.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.planner.ui.R

/**
 * View binding of layout/form_input.xml, written by hand in the shape of a generated one.
 */
class FormInputBinding(
    private val rootView: LinearLayout,
    @JvmField val topLabel: TextView,
    @JvmField val input: EditText,
    @JvmField val value: TextView,
    @JvmField val rightIcon: ImageView,
    @JvmField val line: View,
    @JvmField val bottomLabel: TextView,
    @JvmField val errorLabel: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Passes null and false, so the root gets no layout params from a parent and stays
         * unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormInputBinding {
            val root = inflater.inflate(R.layout.form_input, parent, false)
            // Adding after inflation, instead of inflating with attach true, keeps root rather
            // than parent as the value handed to bind.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FormInputBinding = FormInputBinding(
            root as LinearLayout,
            required(root, R.id.topLabel),
            required(root, R.id.input),
            required(root, R.id.value),
            required(root, R.id.rightIcon),
            required(root, R.id.line),
            required(root, R.id.bottomLabel),
            required(root, R.id.errorLabel),
        )

        /**
         * The first child whose ID is missing stops bind with a NullPointerException, so a partly
         * resolved binding is never built.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
