/*
 * Keeps only one reset password step readable by accessibility services at a time by hiding the
 * other step's container.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.accessibility

import net.wellavik.libraries.accessibility.extensions.setAccessibilityHidden
import net.wellavik.planner.multi.onboarding.databinding.ResetPasswordBinding

/** The reset password form: of its two steps, the one shown is the one that is read. */
interface AccessibilityStepsHost {
    val viewBinding: ResetPasswordBinding

    /**
     * Both flags are set on each call, so calling either method twice or in any order still leaves
     * the right step readable.
     */
    fun announceStep1Views(binding: ResetPasswordBinding) {
        binding.contentStep1.setAccessibilityHidden(false)
        binding.contentStep2.setAccessibilityHidden(true)
    }

    fun announceStep2Views(binding: ResetPasswordBinding) {
        binding.contentStep1.setAccessibilityHidden(true)
        binding.contentStep2.setAccessibilityHidden(false)
    }
}
