/*
 * Binds a LinearLayout page with country and city drop-downs and a confirm button. inflate creates
 * the page without attaching it and adds it to parent only if asked. bind then reads the three
 * views from the new root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/page_details.xml, written by hand in the shape of a generated one.
 */
class PageDetailsBinding(
    private val rootView: LinearLayout,
    @JvmField val country: GPDropDown,
    @JvmField val city: GPDropDown,
    @JvmField val confirm: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PageDetailsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageDetailsBinding {
            // With attachToRoot false, inflate returns the page itself, so bind receives the
            // LinearLayout rather than parent.
            val root = inflater.inflate(R.layout.page_details, parent, false)
            // addView places the page after all of parent's existing children.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PageDetailsBinding = PageDetailsBinding(
            root as LinearLayout,
            required(root, R.id.country),
            required(root, R.id.city),
            required(root, R.id.confirm),
        )

        /**
         * Each lookup is limited to root's subtree; an absent id throws NullPointerException with
         * its resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
