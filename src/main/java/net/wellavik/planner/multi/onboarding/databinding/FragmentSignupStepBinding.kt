/*
 * Binds the views of the sign-up step layout to typed fields, following the usual ViewBinding
 * shape. inflate creates the layout and hands it to bind. bind looks up each required view by id
 * and fails at once if one is missing. Callers then reach the views through the fields and the
 * root through getRoot.
 */
package net.wellavik.planner.multi.onboarding.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/fragment_signup_step.xml, written by hand in the shape of a generated one.
 */
class FragmentSignupStepBinding(
    private val rootView: FrameLayout,
    @JvmField val facebookButton: GPButton,
    @JvmField val googleButton: GPButton,
    @JvmField val socialSigninContainer: LinearLayout,
    @JvmField val socialSigninAvatar: ImageView,
    @JvmField val socialSigninTitle: TextView,
    @JvmField val nonSocialSigninContainer: LinearLayout,
    @JvmField val emailField: GPEditText,
    @JvmField val passwordField: GPEditText,
    @JvmField val legalConditions: GPCheckBox,
    @JvmField val legalConditionsLabel: TextView,
    @JvmField val newsLetterContainer: LinearLayout,
    @JvmField val newsLetterCheckbox: GPCheckBox,
    @JvmField val actionButton: GPButton,
    @JvmField val loadingView: ProgressBar,
    @JvmField val flBottomSnackBar: FrameLayout,
) : ViewBinding {

    /**
     * Narrows the ViewBinding root type to FrameLayout, the type that bind casts to.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSignupStepBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSignupStepBinding {
            // Always inflates detached and attaches by hand, so layout params come from parent
            // while attachment follows attachToParent; with a null parent nothing is attached.
            val root = inflater.inflate(R.layout.fragment_signup_step, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): FragmentSignupStepBinding = FragmentSignupStepBinding(
            root as FrameLayout,
            required(root, R.id.facebookButton),
            required(root, R.id.googleButton),
            required(root, R.id.socialSigninContainer),
            required(root, R.id.socialSigninAvatar),
            required(root, R.id.socialSigninTitle),
            required(root, R.id.nonSocialSigninContainer),
            required(root, R.id.emailField),
            required(root, R.id.passwordField),
            required(root, R.id.legalConditions),
            required(root, R.id.legalConditionsLabel),
            required(root, R.id.newsLetterContainer),
            required(root, R.id.newsLetterCheckbox),
            required(root, R.id.actionButton),
            required(root, R.id.loadingView),
            required(root, R.id.flBottomSnackBar),
        )

        /**
         * findViewById searches the root and its descendants; a missing id throws
         * NullPointerException naming the resource, before the binding is built.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
