/*
 * Turns the home screen's three taps into host callbacks. The view keeps no state and holds only
 * its binding.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.onboarding.databinding.SignupStepsHomeViewBinding

/**
 * The home of the sign-up steps: the user says whether they are getting married or a guest, each
 * opening its steps, or goes to the login.
 */
class SignupStepsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = SignupStepsHomeViewBinding.inflate(LayoutInflater.from(context), this)

    fun setOnGettingMarriedClicked(listener: () -> Unit) {
        // The listener is wrapped in a lambda, so the host receives no view argument.
        viewBinding.gettingMarried.setSafeOnClickListener { listener() }
    }

    fun setOnImGuestClicked(listener: () -> Unit) {
        viewBinding.imGuest.setSafeOnClickListener { listener() }
    }

    /**
     * Login uses setClickAction, while the two choices use setSafeOnClickListener. The host gets
     * the same no-argument callback either way.
     */
    fun setOnLoginClicked(listener: () -> Unit) {
        viewBinding.login.setClickAction { listener() }
    }
}
