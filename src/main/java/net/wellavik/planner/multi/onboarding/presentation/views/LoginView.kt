/*
 * Builds the email and password sign-in form as a FrameLayout that inflates its own layout. It
 * exposes the fields' text and error messages as properties and forwards taps to callbacks that a
 * host assigns. A submit can come from the submit button or from the password field's done action.
 * Either way, both errors are cleared first so the host's handler can set fresh ones, and then
 * onSubmitClick is called. After setting errors, the host can call showFieldErrors to announce
 * them, and the cancel button empties the fields through clearForm before calling its callback.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import net.wellavik.libraries.accessibility.extensions.clearAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.setAccessibility
import net.wellavik.libraries.android.extensions.setBoldTextWithColor
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.databinding.LoginViewBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthType
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.AccessibilityAware

class LoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AccessibilityAware {

    /**
     * This overrides the binding required by AccessibilityAware, which clearFocusAndRefresh passes
     * to refreshAccessibility.
     */
    override val viewBinding: LoginViewBinding = LoginViewBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * The value is read straight from the field, and a null text becomes an empty string, so
     * callers never receive null.
     */
    var email: String
        get() = viewBinding.loginEmail.text ?: ""
        set(value) {
            viewBinding.loginEmail.text = value
        }
    /**
     * The getter returns the stored copy, not the field's displayed error, so showFieldErrors sees
     * only errors set through this property.
     */
    var emailError: String? = null
        set(value) {
            field = value
            viewBinding.loginEmail.error = value
        }
    var password: String
        get() = viewBinding.loginPassword.text ?: ""
        set(value) {
            viewBinding.loginPassword.text = value
        }
    var passwordError: String? = null
        set(value) {
            field = value
            viewBinding.loginPassword.error = value
        }

    var onRegisterClick: (() -> Unit)? = null
    /**
     * Both errors are cleared before the callback runs. For example, after a submit with a bad
     * email and a good password, only the email error that the handler sets again remains shown.
     */
    var onSubmitClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.loginSubmit.setSafeOnClickListener {
                emailError = null
                passwordError = null
                value?.invoke()
            }
        }

    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.loginFacebookSignin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.loginGoogleSignin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    /**
     * clearForm runs before the callback, so the host already sees empty fields when it handles
     * the cancel.
     */
    var onCancelClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.cancel.setClickAction {
                clearForm()
                value?.invoke()
            }
        }

    var onResetPasswordClick: (() -> Unit)? = null
        set(value) {
            field = value
            viewBinding.loginResetPassword.setClickAction { value?.invoke() }
        }

    init {
        val registerText =
            context.getString(R.string.onboarding_btn_register)
        val totalText =
            context.getString(R.string.onboarding_register_question, registerText)

        viewBinding.subtitle.setBoldTextWithColor(
            fullText = totalText,
            boldText = registerText,
            color = R.color.pink,
            styleRes = R.style.OnboardingLinkText,
        )

        viewBinding.subtitle.setOnClickListener(::handleRegisterClick)

        viewBinding.subtitle.setAccessibility(
            accessibleClassName = Button::class.java.simpleName
        )

        // This reads onSubmitClick at the moment of the action. The submit button's listener, by
        // contrast, uses the value captured when that property was set. Both paths clear the
        // errors first.
        viewBinding.loginPassword.onDoneActionClick = {
            emailError = null
            passwordError = null
            onSubmitClick?.invoke()
        }
    }

    /**
     * onRegisterClick has no setter and is read here on every tap, so reassigning it needs no new
     * binding.
     */
    private fun handleRegisterClick(view: View?) {
        onRegisterClick?.invoke()
    }

    // Announces the error of the first field that has one, email before password.
    fun showFieldErrors() {
        // The shared error string is announced rather than the stored message itself. When neither
        // error is set, nothing is announced.
        when {
            emailError != null -> viewBinding.loginEmail.announceError(
                context.getString(R.string.error)
            )

            passwordError != null -> viewBinding.loginPassword.announceError(
                context.getString(R.string.error)
            )
        }
    }

    /**
     * Accessibility focus is cleared first, and then AccessibilityAware is asked to refresh using
     * this view's binding.
     */
    fun clearFocusAndRefresh() {
        clearAccessibilityFocus()
        refreshAccessibility(viewBinding)
    }

    /**
     * The error messages are left unchanged. Only the text is emptied, and maskPassword is called
     * on the password field.
     */
    fun clearForm() {
        email = ""
        password = ""
        viewBinding.loginPassword.maskPassword()
    }

    fun setFacebookLoginEnabled(isEnabled: Boolean) {
        viewBinding.loginFacebookSignin.setVisible(isEnabled)
    }

    /**
     * The three flags are independent, and each button spins only for its own AuthType, while null
     * turns all three off. For example, SubmitLoading turns submit on and leaves Facebook and
     * Google off.
     */
    fun setLoading(authType: AuthType?) {
        viewBinding.loginFacebookSignin.isLoading = (authType is AuthType.FacebookLoading)
        viewBinding.loginGoogleSignin.isLoading = (authType is AuthType.GoogleLoading.GoogleLoadingResult)
        viewBinding.loginSubmit.isLoading = (authType is AuthType.SubmitLoading)
    }
}
