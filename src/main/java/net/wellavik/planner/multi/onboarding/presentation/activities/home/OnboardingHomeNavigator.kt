/*
 * Drives switching between the onboarding screens: home, login, two register steps and two
 * reset-password steps, all drawn from one shared OnBoardingBinding. Implementers supply a
 * navigating flag and one show method per screen, and the HomeViewActions extensions build on
 * those. A caller sets the flag with beginTransition, and showTopOfStack then peeks a Stack of
 * OnBoardingStep, calls the matching show method and clears the flag. The announce helpers speak a
 * screen name through the hosting Activity and hide the other sections from accessibility
 * services, so focus stays on the current screen.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.app.Activity
import java.util.Stack
import net.wellavik.libraries.accessibility.extensions.announce
import net.wellavik.libraries.accessibility.extensions.enableAccessibility
import net.wellavik.libraries.accessibility.extensions.restoreAccessibility
import net.wellavik.libraries.accessibility.extensions.setAccessibilityHidden
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.multi.onboarding.OnboardingResources
import net.wellavik.planner.multi.onboarding.databinding.OnBoardingBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingStep

/**
 * Implementers own where the flag is stored; showTopOfStack only reads and writes it through these
 * two methods.
 */
interface OnboardingHomeNavigator {

    fun isNavigating(): Boolean
    fun setNavigating(value: Boolean)

    fun showHome(binding: OnBoardingBinding)
    fun showLogin(binding: OnBoardingBinding)
    fun showRegisterStep1(binding: OnBoardingBinding)
    fun showRegisterStep2(binding: OnBoardingBinding)
    fun showResetPasswordStep1(binding: OnBoardingBinding)
    fun showResetPasswordStep2(binding: OnBoardingBinding)

    object HomeViewActions {
        // Must run before showTopOfStack, which otherwise returns at once without showing
        // anything.
        fun OnboardingHomeNavigator.beginTransition() {
            setNavigating(true)
        }

        // Shows the screen on top of the stack, or home when the stack is empty.
        fun OnboardingHomeNavigator.showTopOfStack(
            binding: OnBoardingBinding,
            viewStack: Stack<OnBoardingStep>
        ) {
            // A call without a prior beginTransition does nothing, and so does a repeat call after
            // a completed one, until the flag is set again.
            if (!isNavigating()) return

            // Stack.peek throws EmptyStackException on an empty stack, so the empty case is turned
            // into null here instead.
            val topStep = if (viewStack.isEmpty()) null else viewStack.peek()
            // Any step not listed below, including the null from an empty stack, falls through to
            // home; for example, a stack holding only LOGIN_VIEW shows login, and an empty one
            // shows home.
            when (topStep) {
                OnBoardingStep.LOGIN_VIEW -> {
                    showLogin(binding)
                }

                OnBoardingStep.REGISTER_VIEW_STEP_1 -> {
                    showRegisterStep1(binding)
                }

                OnBoardingStep.REGISTER_VIEW_STEP_2 -> {
                    showRegisterStep2(binding)
                }

                OnBoardingStep.RESET_PASSWORD_VIEW_STEP_1 -> {
                    showResetPasswordStep1(binding)
                }

                OnBoardingStep.RESET_PASSWORD_VIEW_STEP_2 -> {
                    showResetPasswordStep2(binding)
                }

                else -> {
                    showHome(binding)
                }
            }
            // The flag is cleared only after the show call returns, so each later transition needs
            // a fresh beginTransition.
            setNavigating(false)
        }

        // The safe cast skips the spoken announcement when the context is not an Activity, but the
        // visibility changes below still run.
        fun OnboardingHomeNavigator.announceOnboardingScreen(binding: OnBoardingBinding) {
            // Announce when we land on the onboarding home screen.
            (binding.root.context as? Activity)?.run {
                announce(getString(OnboardingResources.gp_acc_onboarding))
            }
            // Only the home path re-enables home and restores the pager; every form screen hides
            // both of them.
            binding.home.enableAccessibility()
            binding.pager.restoreAccessibility()
            binding.login.setAccessibilityHidden(true)
            binding.registerStep1.setAccessibilityHidden(true)
            binding.registerStep2.setAccessibilityHidden(true)
            binding.resetPassword.setAccessibilityHidden(true)
        }

        // The login form is made visible, and everything else, including the pager and home, is
        // hidden from accessibility so only the form is read.
        fun OnboardingHomeNavigator.announceLoginForm(binding: OnBoardingBinding) {
            (binding.root.context as? Activity)?.run {
                announce(getString(OnboardingResources.gp_acc_onboarding_login_form))
            }
            binding.login.show()
            binding.pager.setAccessibilityHidden(true)
            binding.home.setAccessibilityHidden(true)
            binding.registerStep1.setAccessibilityHidden(true)
            binding.registerStep2.setAccessibilityHidden(true)
            binding.resetPassword.setAccessibilityHidden(true)
        }

        fun OnboardingHomeNavigator.announceRegisterStep1(binding: OnBoardingBinding) {
            (binding.root.context as? Activity)?.run {
                announce(getString(OnboardingResources.gp_acc_onboarding_register_form_step_1))
            }
            binding.registerStep1.show()
            // The other register step is hidden as well, so only one of the two steps is exposed
            // at a time.
            binding.registerStep2.setAccessibilityHidden(true)
            binding.pager.setAccessibilityHidden(true)
            binding.home.setAccessibilityHidden(true)
            binding.login.setAccessibilityHidden(true)
            binding.resetPassword.setAccessibilityHidden(true)
        }

        fun OnboardingHomeNavigator.announceRegisterStep2(binding: OnBoardingBinding) {
            (binding.root.context as? Activity)?.run {
                announce(getString(OnboardingResources.gp_acc_onboarding_register_form_step_2))
            }
            binding.registerStep2.show()
            // Mirrors step 1: step 1 is hidden so only step 2 remains reachable.
            binding.registerStep1.setAccessibilityHidden(true)
            binding.pager.setAccessibilityHidden(true)
            binding.home.setAccessibilityHidden(true)
            binding.login.setAccessibilityHidden(true)
            binding.resetPassword.setAccessibilityHidden(true)
        }

        fun OnboardingHomeNavigator.announceResetPasswordStep1(binding: OnBoardingBinding) {
            (binding.root.context as? Activity)?.run {
                announce(getString(OnboardingResources.gp_acc_onboarding_reset_password_form))
            }
            // Step-specific handling is delegated to the resetPassword view itself rather than
            // calling show on it.
            binding.resetPassword.announceStep1()
            binding.pager.setAccessibilityHidden(true)
            binding.home.setAccessibilityHidden(true)
            binding.login.setAccessibilityHidden(true)
            binding.registerStep1.setAccessibilityHidden(true)
            binding.registerStep2.setAccessibilityHidden(true)
        }

        fun OnboardingHomeNavigator.announceResetPasswordStep2(binding: OnBoardingBinding) {
            (binding.root.context as? Activity)?.run {
                // Both reset steps speak the same announcement string and differ only in the
                // announceStep2 call below.
                announce(getString(OnboardingResources.gp_acc_onboarding_reset_password_form))
            }
            binding.resetPassword.announceStep2()
            binding.pager.setAccessibilityHidden(true)
            binding.home.setAccessibilityHidden(true)
            binding.login.setAccessibilityHidden(true)
            binding.registerStep1.setAccessibilityHidden(true)
            binding.registerStep2.setAccessibilityHidden(true)
        }
    }

}
