/*
 * Builds the sign-in home screen as a FrameLayout that inflates its own layout and forwards button
 * taps to callbacks that a host assigns. Assigning onEmailClick, onFacebookClick, onGoogleClick or
 * onSkipClick binds a listener to the matching button at that moment. onLoginClick, by contrast,
 * is read only when the login prompt is tapped. After that, the host drives the screen's state
 * through showBottomSkip, setFacebookLoginEnabled and setLoading.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import net.wellavik.libraries.accessibility.extensions.setAccessibility
import net.wellavik.libraries.android.extensions.setBoldTextWithColor
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.HomeViewBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType

class HomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The listener captures the value passed in, so a new callback takes effect only when the
     * property is assigned again. Assigning null leaves a listener that does nothing. The null
     * initializer does not run this setter, so no listener is bound until the first assignment.
     */
    var onEmailClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.homeEmailSignin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.homeFacebookSignin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.homeGoogleSignin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onSkipClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.bottomSkip.setClickAction { value?.invoke() }
        }

    /**
     * This property has no setter, because handleLoginClick reads it on every tap. It can
     * therefore be changed at any time without binding a listener again.
     */
    var onLoginClick: (() -> Unit)? = null
    /**
     * The false initializer skips the setter, so until the first assignment the skip button keeps
     * whatever visibility the layout gives it.
     */
    var showBottomSkip: Boolean = false
        set(value) {
            field = value
            viewBinding.bottomSkip.setVisible(field)
        }

    /**
     * This must be declared before the init block, since initializers run in declaration order and
     * the init block uses the binding.
     */
    private val viewBinding: HomeViewBinding = HomeViewBinding
        .inflate(LayoutInflater.from(context), this)

    init {
        // The link word is formatted into the question string. It is then passed again as
        // boldText, together with the pink color and the link style.
        val signInText =
            context.getString(R.string.onboarding_btn_login)
        val totalText = context.getString(R.string.onboarding_login_question, signInText)

        viewBinding.homeLoginQuestion.setBoldTextWithColor(
            fullText = totalText,
            boldText = signInText,
            color = R.color.pink,
            styleRes = R.style.OnboardingLinkText,
        )

        viewBinding.homeLoginQuestion.setOnClickListener(::handleLoginClick)

        // The whole prompt is clickable, so it is given Button's class name as its accessible
        // class name.
        viewBinding.homeLoginQuestion.setAccessibility(
            accessibleClassName = Button::class.java.simpleName
        )
    }

    private fun handleLoginClick(view: View?) {
        onLoginClick?.invoke()
    }

    fun setFacebookLoginEnabled(isEnabled: Boolean) {
        viewBinding.homeFacebookSignin.setVisible(isEnabled)
    }

    /**
     * Only the exact matching subtype turns a spinner on: FacebookLoading sets the Facebook button
     * and GoogleLoading.GoogleLoadingResult sets the Google button. A GoogleLoading that is not a
     * GoogleLoadingResult leaves Google off, and null turns both off.
     */
    fun setLoading(authType: AuthType?) {
        viewBinding.homeFacebookSignin.isLoading = (authType is AuthType.FacebookLoading)
        viewBinding.homeGoogleSignin.isLoading = (authType is AuthType.GoogleLoading.GoogleLoadingResult)
    }
}
