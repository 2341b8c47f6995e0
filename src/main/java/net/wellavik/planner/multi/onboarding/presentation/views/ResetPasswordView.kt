/*
 * Runs a two-step reset-password screen: step 1 takes an email and checks it before passing it to
 * a callback, and step 2 shows a success confirmation. Assigning each callback property wires the
 * matching listeners on the bound views at that moment. playRevealAnimations fades the step-1
 * views out one after another and the step-2 views in, swapping the two step containers partway
 * through. prepareStep1ToShow puts every alpha and visibility back to the step-1 state, so the
 * screen can be shown again after the animation has run.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import net.wellavik.libraries.accessibility.extensions.resetAccessibilityFocus
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.makeInvisible
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.base.extensions.isValidEmail
import net.wellavik.planner.multi.onboarding.OnboardingResources
import net.wellavik.planner.multi.onboarding.databinding.ResetPasswordBinding
import net.wellavik.planner.multi.onboarding.presentation.views.accessibility.AccessibilityStepsHost

class ResetPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AccessibilityStepsHost {

    override val viewBinding = ResetPasswordBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A null text reads as an empty string, so callers and submitEmail never see null.
     */
    var email: String
        get() = viewBinding.resetEmail.text ?: ""
        set(value) {
            viewBinding.resetEmail.text = value
        }

    var onBackClicked: (() -> Unit)? = null
        set(value) {
            // The listener is installed when the property is assigned and captures that value;
            // assigning null still installs a listener, which then does nothing.
            viewBinding.back.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    var onResetPasswordClicked: ((email: String) -> Unit)? = null
        set(value) {
            // The reset button and the keyboard done action both go through submitEmail with the
            // same callback, so both paths check the email first.
            viewBinding.reset.setSafeOnClickListener {
                submitEmail(onSuccess = value)
            }
            viewBinding.resetEmail.onDoneActionClick = {
                submitEmail(onSuccess = value)
            }
            field = value
        }
    var onCancelClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.cancel.setClickAction { value?.invoke() }
            field = value
        }
    /**
     * A valid email clears any shown error and passes the current text to onSuccess. An invalid
     * one sets the inline error and announces it, and onSuccess is not called.
     */
    private fun submitEmail(onSuccess: ((email: String) -> Unit)?) {
        if (email.isValidEmail()) {
            viewBinding.resetEmail.error = null
            onSuccess?.invoke(email)
        } else {
            with(viewBinding.resetEmail) {
                error = context.getString(OnboardingResources.invalidEmail)
                val errorText = context.getString(OnboardingResources.error)
                announceError(errorText)
            }
        }
    }

    /**
     * Only a target value is given, so the fade runs from the view's current alpha to that target
     * over 300 ms, starting after delay.
     */
    private fun createFadeAnimator(view: View, alpha: Float, delay: Long): ValueAnimator {
        return ObjectAnimator.ofFloat(
            view, 
            View.ALPHA, 
            alpha
        ).setDuration(300L)
            .also { it.startDelay = delay }
    }

    private fun clearEmailFocus() {
        viewBinding.resetEmail.clearFocus()
    }

    fun playRevealAnimations(onComplete: (() -> Unit)?) {
        // Timeline in ms: cancel fades out 0–300, reset 75–375, email 150–450, subtitle 225–525.
        // At 525 step 1 is hidden and back is shown, while success fades in 525–825 with step 2
        // made visible. Confirmation fades in 600–900 and back 675–975, and onComplete runs when
        // back's fade ends.
        val animators = listOf(
            createFadeAnimator(viewBinding.cancel, 0f, 0L).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // This drops focus from the email field as soon as it starts to fade out.
                        clearEmailFocus()
                    }
                })
            },
            createFadeAnimator(viewBinding.reset, 0f, 75L),
            createFadeAnimator(viewBinding.resetEmail, 0f, 150L),
            createFadeAnimator(viewBinding.subtitle, 0f, 225L).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        viewBinding.contentStep1.makeInvisible()
                        // Back is made visible here but keeps alpha 0 from prepareStep1ToShow
                        // until its own fade begins at 675.
                        viewBinding.back.show()
                    }
                })
            },
            createFadeAnimator(
                viewBinding.success, 
                1f, 
                525L
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        viewBinding.contentStep2.show()
                    }
                })
            },
            createFadeAnimator(
                viewBinding.confirmation, 
                1f, 
                600L
            ),
            createFadeAnimator(
                viewBinding.back, 
                1f, 
                675L
            ).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onComplete?.invoke()
                    }
                })
            }
        )

        val animatorSet = AnimatorSet()
        // All seven animators start together, so the order on screen comes only from each start
        // delay.
        animatorSet.play(animators[0])
            .with(animators[1])
            .with(animators[2])
            .with(animators[3])
            .with(animators[4])
            .with(animators[5])
            .with(animators[6])
        animatorSet.start()
    }

    fun announceStep1() {
        resetAccessibilityFocus()
        announceStep1Views(viewBinding)
    }

    fun announceStep2() {
        resetAccessibilityFocus()
        announceStep2Views(viewBinding)
    }

    /**
     * This undoes the end state left by playRevealAnimations, which leaves the step-1 views at
     * alpha 0 and step 2 visible.
     */
    fun prepareStep1ToShow() {
        viewBinding.contentStep1.show()
        viewBinding.contentStep2.makeInvisible()
        viewBinding.cancel.alpha = 1f
        viewBinding.reset.apply {
            alpha = 1f
            show()
        }
        viewBinding.resetEmail.alpha = 1f
        viewBinding.subtitle.alpha = 1f
        viewBinding.success.alpha = 0f
        viewBinding.confirmation.alpha = 0f
        viewBinding.back.apply {
            alpha = 0f
            hide()
        }

        // Focus is cleared again so the restored email field does not start out focused.
        clearEmailFocus()
    }

    fun clearEmail() {
        // This goes through the email setter, which writes to the field's text.
        email = ""
    }
}
