/*
 * Binds the second register step, a merge layout with three drop-downs, a legal container holding
 * a checkbox and two link labels, a newsletter checkbox, an error label, and register and back
 * controls. inflate merges the views into the caller's parent. bind resolves each of them under
 * that parent, which also becomes the root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/register_step2_view.xml, written by hand in the shape of a generated one.
 */
class RegisterStep2ViewBinding(
    private val rootView: ViewGroup,
    @JvmField val country: GPDropDown,
    @JvmField val town: GPDropDown,
    @JvmField val date: GPDropDown,
    @JvmField val legalContainer: LinearLayout,
    @JvmField val legal: GPCheckBox,
    @JvmField val legalTerms: TextView,
    @JvmField val privacyPolicy: TextView,
    @JvmField val newsletter: GPCheckBox,
    @JvmField val error: TextView,
    @JvmField val register: GPButton,
    @JvmField val back: TextView,
) : ViewBinding {

    /**
     * For this merged layout the root is the host parent, so its runtime type is whatever
     * ViewGroup the caller passed in.
     */
    override fun getRoot(): ViewGroup = rootView

    companion object {
        /** The layout is a <merge>: its views are added to [parent]. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RegisterStep2ViewBinding {
            inflater.inflate(R.layout.register_step2_view, parent)
            // bind searches the whole of parent, so any views added to parent earlier share its id
            // space.
            return bind(parent)
        }

        /**
         * legal and its labels are looked up from root, not from legalContainer, so they are found
         * wherever they sit under parent.
         */
        @JvmStatic
        fun bind(root: View): RegisterStep2ViewBinding = RegisterStep2ViewBinding(
            root as ViewGroup,
            required(root, R.id.country),
            required(root, R.id.town),
            required(root, R.id.date),
            required(root, R.id.legalContainer),
            required(root, R.id.legal),
            required(root, R.id.legalTerms),
            required(root, R.id.privacyPolicy),
            required(root, R.id.newsletter),
            required(root, R.id.error),
            required(root, R.id.register),
            required(root, R.id.back),
        )

        /**
         * The first missing id of the eleven throws NullPointerException naming it.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
