/*
 * Gives the onboarding navigator one entry point per form, each a direct call to the matching
 * HomeViewActions announce function with the shared OnBoardingBinding. restoreState replays
 * whatever form the step stack holds. cancelDeepLink passes a preferences store name and the key
 * deeplink to the host's preferences provider for removal. buildDialog forwards a string resource
 * and up to two optional buttons to createAlertDialogFromResources. With both buttons left at
 * their null defaults, buildDialog passes neither button on.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.Context
import androidx.annotation.StringRes
import java.util.Stack
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.planner.android.deeplink.DeepLinkHost
import net.wellavik.planner.multi.onboarding.databinding.OnBoardingBinding
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceLoginForm
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceOnboardingScreen
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceRegisterStep1
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceRegisterStep2
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceResetPasswordStep1
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.announceResetPasswordStep2
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.beginTransition
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnboardingHomeNavigator.HomeViewActions.showTopOfStack
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingStep

// The onboarding screen's navigation: each form, once shown, is the one that accessibility
// services read, and it is announced.

fun OnboardingHomeNavigator.showHomeNav(binding: OnBoardingBinding) = announceOnboardingScreen(binding)

/**
 * These wrappers hold no state of their own, so any change to what a form announces belongs in
 * HomeViewActions.
 */
fun OnboardingHomeNavigator.showLoginNav(binding: OnBoardingBinding) = announceLoginForm(binding)

fun OnboardingHomeNavigator.showRegisterStep1Nav(binding: OnBoardingBinding) = announceRegisterStep1(binding)

fun OnboardingHomeNavigator.showRegisterStep2Nav(binding: OnBoardingBinding) = announceRegisterStep2(binding)

/**
 * The reset-password form maps to announceResetPasswordStep1, and the success screen below maps to
 * step 2.
 */
fun OnboardingHomeNavigator.showResetPasswordNav(binding: OnBoardingBinding) = announceResetPasswordStep1(binding)

fun OnboardingHomeNavigator.showResetPasswordSuccessNav(binding: OnBoardingBinding) =
    announceResetPasswordStep2(binding)

/** Back on screen (onResume): the form on top of [stack], or home, is announced again. */
fun OnboardingHomeNavigator.restoreState(binding: OnBoardingBinding, stack: Stack<OnBoardingStep>) {
    // beginTransition runs before showTopOfStack, and this function keeps that order.
    beginTransition()
    // Passes on the caller's own stack object; restoreState neither copies nor changes it.
    showTopOfStack(binding, stack)
}

/** Drops a deferred deep link stored after the screen was opened: onboarding no longer follows it. */
fun DeepLinkHost.cancelDeepLink() =
    getPreferencesProvider().remove("google.analytics.deferred.deeplink.prefs", "deeplink")

/** An alert with [messageRes] and its buttons; show() it. */
fun Context.buildDialog(
    @StringRes messageRes: Int,
    negativeButton: DialogButton? = null,
    positiveButton: DialogButton? = null
) = createAlertDialogFromResources(message = messageRes, negative = negativeButton, positive = positiveButton)
