/*
 * Binds a page with a date drop-down, a no-date checkbox and a next button under a LinearLayout
 * root. inflate builds the page detached and adds it to parent only on request. bind fills each
 * field by looking up its id under that root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/page_wedding_date.xml, written by hand in the shape of a generated one.
 */
class PageWeddingDateBinding(
    private val rootView: LinearLayout,
    @JvmField val date: GPDropDown,
    @JvmField val noDate: GPCheckBox,
    @JvmField val next: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PageWeddingDateBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageWeddingDateBinding {
            // Passing parent with attachToRoot false lets parent set the root's layout params
            // while the tree stays detached.
            val root = inflater.inflate(R.layout.page_wedding_date, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are resolved in declaration order, so the first missing id throws and the ids
         * after it are never looked up.
         */
        @JvmStatic
        fun bind(root: View): PageWeddingDateBinding = PageWeddingDateBinding(
            root as LinearLayout,
            required(root, R.id.date),
            required(root, R.id.noDate),
            required(root, R.id.next),
        )

        /**
         * The error message carries the resource name, which points to the layout entry that is
         * missing.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
