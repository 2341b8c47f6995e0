/*
 * Binds a page with two name fields and a next button under a LinearLayout root. inflate creates
 * the tree detached and appends it to parent if asked. bind resolves the three views from the new
 * root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/page_you_and_partner.xml, written by hand in the shape of a generated one.
 */
class PageYouAndPartnerBinding(
    private val rootView: LinearLayout,
    @JvmField val name: GPEditText,
    @JvmField val partnerName: GPEditText,
    @JvmField val next: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Same as inflate(inflater, null, false): the returned root has no parent and no layout
         * params from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PageYouAndPartnerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageYouAndPartnerBinding {
            val root = inflater.inflate(R.layout.page_you_and_partner, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): PageYouAndPartnerBinding = PageYouAndPartnerBinding(
            root as LinearLayout,
            required(root, R.id.name),
            required(root, R.id.partnerName),
            required(root, R.id.next),
        )

        /**
         * Returns the view cast to the constructor's parameter type. A view of the wrong type
         * surfaces as ClassCastException, and an absent one as NullPointerException naming the id.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
