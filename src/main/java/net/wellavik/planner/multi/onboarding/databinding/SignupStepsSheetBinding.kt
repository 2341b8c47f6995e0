/*
 * Binds a sheet with a close button and a ViewPager under a LinearLayout root. inflate creates the
 * sheet detached and attaches it when asked. bind finds both views under the new root.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/signup_steps_sheet.xml, written by hand in the shape of a generated one.
 */
class SignupStepsSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val close: ImageButton,
    @JvmField val pager: ViewPager,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SignupStepsSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignupStepsSheetBinding {
            // attachToRoot false keeps inflate returning the sheet's own root, which bind casts to
            // LinearLayout.
            val root = inflater.inflate(R.layout.signup_steps_sheet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The pager field reads R.id.stepsPager, not R.id.pager, so the layout must keep that id.
         */
        @JvmStatic
        fun bind(root: View): SignupStepsSheetBinding = SignupStepsSheetBinding(
            root as LinearLayout,
            required(root, R.id.close),
            required(root, R.id.stepsPager),
        )

        /**
         * A missing close or stepsPager id throws NullPointerException with its resource name.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
