/*
 * Binds the signup form: a FrameLayout root holding social sign-in buttons, a social sign-in
 * container with an avatar and text, and a container of personal inputs and pickers. It also holds
 * legal and newsletter checkboxes, an action button, a progress bar and a bottom frame. inflate
 * creates the tree detached and attaches it on request. bind then pulls all eighteen views from
 * the root by id.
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
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.onboarding.R

/**
 * View binding of layout/signup_form.xml, written by hand in the shape of a generated one.
 */
class SignupFormBinding(
    private val rootView: FrameLayout,
    @JvmField val facebookButton: GPButton,
    @JvmField val googleButton: GPButton,
    @JvmField val socialSigninContainer: LinearLayout,
    @JvmField val socialSigninAvatar: ImageView,
    @JvmField val socialSigninText: TextView,
    @JvmField val nonSocialSigninContainer: LinearLayout,
    @JvmField val firstNameField: GPEditText,
    @JvmField val lastNameField: GPEditText,
    @JvmField val emailField: GPEditText,
    @JvmField val birthdatePicker: GPDropDown,
    @JvmField val cityPicker: GPDropDown,
    @JvmField val legalConditions: GPCheckBox,
    @JvmField val legalConditionsLabel: TextView,
    @JvmField val newsLetterContainer: LinearLayout,
    @JvmField val newsletterCheckbox: GPCheckBox,
    @JvmField val actionButton: GPButton,
    @JvmField val loadingView: ProgressBar,
    @JvmField val flBottomSnackBar: FrameLayout,
) : ViewBinding {

    /**
     * getRoot returns the FrameLayout built by inflate, a view this binding created rather than a
     * host it was handed.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SignupFormBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignupFormBinding {
            // With attachToRoot false, inflate returns the form's own root. With true it would
            // return parent, and the cast in bind would fail unless parent were a FrameLayout.
            val root = inflater.inflate(R.layout.signup_form, parent, false)
            // When parent is null, the safe call skips addView even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * All eighteen lookups must succeed, including the views inside both sign-in containers,
         * for the form to bind.
         */
        @JvmStatic
        fun bind(root: View): SignupFormBinding = SignupFormBinding(
            root as FrameLayout,
            required(root, R.id.facebookButton),
            required(root, R.id.googleButton),
            required(root, R.id.socialSigninContainer),
            required(root, R.id.socialSigninAvatar),
            required(root, R.id.socialSigninText),
            required(root, R.id.nonSocialSigninContainer),
            required(root, R.id.firstNameField),
            required(root, R.id.lastNameField),
            required(root, R.id.emailField),
            required(root, R.id.birthdatePicker),
            required(root, R.id.cityPicker),
            required(root, R.id.legalConditions),
            required(root, R.id.legalConditionsLabel),
            required(root, R.id.newsLetterContainer),
            required(root, R.id.newsletterCheckbox),
            required(root, R.id.actionButton),
            required(root, R.id.loadingView),
            required(root, R.id.flBottomSnackBar),
        )

        /**
         * A missing id throws NullPointerException with the resource name, pointing at the layout
         * entry to restore.
         */
        private fun <T : View> required(root: View, id: Int): T =
            root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
